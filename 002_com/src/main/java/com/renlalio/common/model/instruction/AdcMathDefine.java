package com.renlalio.common.model.instruction;

import java.io.Serializable;

public class AdcMathDefine
{
   // Operator identifier type related definition
   static public class OprID implements Serializable
   {
   }

   // Operator text type related definition
   static public class OprTxt implements Serializable
   {
   }
}
