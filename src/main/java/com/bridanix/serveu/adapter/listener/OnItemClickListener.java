package com.bridanix.serveu.adapter.listener;

/**
 * Callback interface with a single int argument i, which the caller supplies.
 */
public interface OnItemClickListener {
    void onClick(int i);
}
