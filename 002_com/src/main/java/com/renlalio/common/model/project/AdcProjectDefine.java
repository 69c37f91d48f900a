/*
 * Groups six empty Serializable nested classes under one outer class. None of them declares fields
 * or methods.
 */
package com.renlalio.common.model.project;

import java.io.Serializable;

public class AdcProjectDefine
{

    public static class ProjectBase implements Serializable
    {
    }

    public static class ProjectType implements Serializable
    {
    }

    public static class ProtectionType implements Serializable
    {
    }

    public static class TaskType implements Serializable
    {
    }

    public static class TaskTypeText implements Serializable
    {
    }

    public static class PidExecOption implements Serializable
    {
    }
}
