/*
 * Exposes a task's name, identifier and path as strings.
 */
package com.renlalio.apps.search;

public interface SearchTaskSource {
    String getTaskName();
    String getTaskId();
    String getTaskPath();
}
