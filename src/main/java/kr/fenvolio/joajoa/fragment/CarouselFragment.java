/*
 * Declares an empty Fragment subclass with no view or behaviour of its own.
 */
package kr.fenvolio.joajoa.fragment;

import androidx.fragment.app.Fragment;

public class CarouselFragment extends Fragment {
}
