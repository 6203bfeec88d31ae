/*
 * Adds no members to Fragment; the fragments here extend it as their common base.
 */
package com.bridanix.serveu.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
