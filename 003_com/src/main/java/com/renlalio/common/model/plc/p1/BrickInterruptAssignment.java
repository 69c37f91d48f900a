/*
 * Records which task an interrupt point is assigned to and on which edge, with the id, edge and
 * task settings exposed through XmlElement getters. clone builds an empty instance and fills it
 * through copy.
 */
package com.renlalio.common.model.plc.p1;

import com.renlalio.common.model.Copyable;

import jakarta.xml.bind.annotation.XmlElement;

@SuppressWarnings("serial")
public class BrickInterruptAssignment implements Copyable, Cloneable
{
   private int nPointId;
   private int edge;
   private int taskId;
   private String taskName;
   
   /**
    * Gives clone an empty target; copy then fills all four fields.
    */
   private BrickInterruptAssignment() {}
   
   public BrickInterruptAssignment(int nPointId)
   {
      this.nPointId = nPointId;
   }
   
   @XmlElement public int getPointId()
   {
      return nPointId;
   }

   @XmlElement public int getEdge()
   {
      return edge;
   }
   
   @XmlElement public int getTaskId()
   {
      return taskId;
   }
   
   @XmlElement public String getTaskName()
   {
      return taskName;
   }
   
   public void setPointId(int nPointId)
   {
      this.nPointId = nPointId;
   }

   public void setEdge(int edge)
   {
      this.edge = edge;
   }
   
   public void setTaskId(int taskId)
   {
      this.taskId = taskId;
   }
   
   public void setTaskName(String taskName)
   {
      this.taskName = taskName;
   }

   @Override
   public Object clone()
   {
      return copy(new BrickInterruptAssignment());
   }

   /**
    * Copies point id, task name, edge and task id into dest when it is a BrickInterruptAssignment;
    * any other object, including null, is returned untouched.
    */
   public Object copy(Object dest)
   {
      if (dest instanceof BrickInterruptAssignment)
      {
         BrickInterruptAssignment assignment = (BrickInterruptAssignment) dest;
         assignment.setPointId(getPointId());
         assignment.setTaskName(getTaskName());
         assignment.setEdge(getEdge());
         assignment.setTaskId(getTaskId());
      }
      return dest;
   }
}
