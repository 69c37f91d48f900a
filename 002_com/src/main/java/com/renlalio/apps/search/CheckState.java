/*
 * Five check states for search tree nodes; new nodes start absent.
 */
package com.renlalio.apps.search;

enum CheckState {
    full,
    partial,
    none,
    disabled,
    absent
}
