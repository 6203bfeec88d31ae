package com.bridanix.serveu.adapter.listener;

/**
 * Callback interface with the position of the tapped row.
 */
public interface OnItemClickListener {
    void onClick(int position);
}
