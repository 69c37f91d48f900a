/*
 * Builds a registry of device model definitions from the public def enums nested in
 * AdcModuleDefine, and answers lookups by numeric id, part number and model class. It also offers
 * factories for model objects and GS drives. A static initializer scans the nested enums once and
 * fills three shared maps; id, part-number and class lookups read those maps, while the list
 * methods re-scan the enums. Each def enum describes one device family: id, model class, category
 * label, availability and, for grouped or stackable families, how groups and chassis are built.
 * Availability decides visibility: reserved defs never come back from id lookups or lists, and
 * test defs do only while in-test items are visible.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ModelItem;
import com.renlalio.common.model.ModelObject;
import com.renlalio.common.model.plc.amc.AdcAmcBaseGroup;
import com.renlalio.common.model.plc.amc.AdcAmcCpuModule;
import com.renlalio.common.model.plc.amc.AdcChassis_AMC_00B;
import com.renlalio.common.model.plc.amc.AdcModule_AMC1;
import com.renlalio.common.model.plc.amc.AdcModule_AMC2;
import com.renlalio.common.model.plc.amc.AdcModule_AMC3;
import com.renlalio.common.model.plc.amc.AdcModule_AMC4;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21X_20P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21X_21P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21X_22P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21X_23P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_10P2;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_10P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_11P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_20P2;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_20P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_21P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_22P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS21_23P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_20P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_21P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_22P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_23P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_25P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_27P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_4010;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_40P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_41P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_42P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_43P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_45P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23X_47P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_2010;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_2015;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_2020;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_20P2;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_20P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_21P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_22P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_23P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_25P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_27P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_4010;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_4015;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_4020;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_4025;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_4030;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_40P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_41P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_42P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_43P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_45P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_47P5;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_5010;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_51P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_52P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_53P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_55P0;
import com.renlalio.common.model.plc.gs20.AdcModule_GS23_57P5;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2010;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2015;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2020;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2025;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2030;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2040;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2050;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2060;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2075;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_2100;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_21P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_22P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_23P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_25P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_27P5;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4010;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4015;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4020;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4025;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4030;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4040;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4050;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4060;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4075;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4100;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4125;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4150;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4175;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_41P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4200;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4250;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_42P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_4300;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_43P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_45P0;
import com.renlalio.common.model.plc.gs4.AdcModule_GS4_47P5;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_HL;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_TS10_C;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_TS4_C;
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_TS7_C;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.p1.AdcModule_P1_00AC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01AC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01DC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01DCAC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02AC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02DC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02DCAC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04AD;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04ADL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04ADL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04AD_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04AD_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04DAL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04NTC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04RTD;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04THM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_06RTD;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ADL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ADL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08AD_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08AD_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08DAL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08NA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ND3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08NE3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08NTC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08SIM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD1S;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD2S;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08THM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15CDD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15CDD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15TD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15TD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16CDR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16NA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16ND3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16NE3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16TA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16TR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_412;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4AD2DA_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4AD2DA_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4ADL2DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4ADL2DAL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_520;
import com.renlalio.common.model.plc.p1.AdcModule_P1_540;
import com.renlalio.common.model.plc.p1.AdcModule_P1_550;
import com.renlalio.common.model.plc.p1.AdcModule_P1_550HS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_8AD4DA_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_8AD4DA_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_HSC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_PWM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_RX;
import com.renlalio.common.model.plc.p1.P1Chassis;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_04B;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_07B;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_11B;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_15B;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04AD;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04ADS_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04ADS_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04AD_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04AD_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DA;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAS_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAS_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DA_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DA_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_06RTD;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ADL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ADL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08AD_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08AD_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08DAL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08DAL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08DA_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08DA_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08NAS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ND3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ND3_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08NE3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08NTC;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08SIM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TAS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TD1P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TD1S;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TD2P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TD2S;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08THM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TRS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_15TD1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_15TD2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ADL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ADL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16AD_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16AD_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DAL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DAL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DA_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DA_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16NA;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ND3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ND3_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16NE3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TA;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD1P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD2P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD3P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TR;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32ND3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32ND3_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32NE3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32TD1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32TD1P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32TD2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_32TD2P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_550;
import com.renlalio.common.model.plc.p2.AdcModule_P2_622;
import com.renlalio.common.model.plc.p2.AdcModule_P2_8AD4DA_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_8AD4DA_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_ESCM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_HSC;
import com.renlalio.common.model.plc.p2.AdcModule_P2_HSI;
import com.renlalio.common.model.plc.p2.AdcModule_P2_HSO;
import com.renlalio.common.model.plc.p2.AdcModule_P2_PWM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_RS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_RX;
import com.renlalio.common.model.plc.p2.AdcModule_P2_SCM;
import com.renlalio.common.model.plc.px.AdcModule_PX_144;
import com.renlalio.common.model.plc.px.AdcModule_PX_148;
import com.renlalio.common.model.plc.px.AdcModule_PX_149;
import com.renlalio.common.model.plc.px.AdcModule_PX_172_1;
import com.renlalio.common.model.plc.px.AdcModule_PX_172_2;
import com.renlalio.common.model.plc.px.AdcModule_PX_244_1;
import com.renlalio.common.model.plc.px.AdcModule_PX_244_2;
import com.renlalio.common.model.plc.px.AdcModule_PX_248;
import com.renlalio.common.model.plc.px.AdcModule_PX_249;
import com.renlalio.common.model.plc.px.AdcModule_PX_272_1;
import com.renlalio.common.model.plc.px.AdcModule_PX_272_2;
import com.renlalio.common.model.plc.px.AdcModule_PX_302;
import com.renlalio.common.model.plc.px.AdcModule_PX_304;
import com.renlalio.common.model.plc.px.AdcModule_PX_308;
import com.renlalio.common.model.plc.px.AdcModule_PX_312;
import com.renlalio.common.model.plc.px.AdcModule_PX_314;
import com.renlalio.common.model.plc.px.AdcModule_PX_318;
import com.renlalio.common.model.plc.px.AdcModule_PX_322_1;
import com.renlalio.common.model.plc.px.AdcModule_PX_324_1;
import com.renlalio.common.model.plc.px.AdcModule_PX_332_J;
import com.renlalio.common.model.plc.px.AdcModule_PX_332_K;
import com.renlalio.common.model.plc.px.AdcModule_PX_334_J;
import com.renlalio.common.model.plc.px.AdcModule_PX_334_K;
import com.renlalio.common.model.plc.px.AdcModule_PX_402;
import com.renlalio.common.model.plc.px.AdcModule_PX_404;
import com.renlalio.common.model.plc.px.AdcModule_PX_408;
import com.renlalio.common.model.plc.px.AdcModule_PX_412;
import com.renlalio.common.model.plc.px.AdcModule_PX_414;
import com.renlalio.common.model.plc.px.AdcModule_PX_418;
import com.renlalio.common.model.plc.px.AdcModule_PX_549;
import com.renlalio.common.model.plc.px.AdcModule_PX_901;
import com.renlalio.common.model.plc.px.AdcModule_PX_902;
import com.renlalio.common.model.plc.px.AdcModule_PX_903;
import com.renlalio.common.model.plc.px.AdcModule_PX_908;
import com.renlalio.common.model.plc.px.AdcModule_PX_940;
import com.renlalio.common.model.plc.px.AdcModule_PX_949;
import com.renlalio.common.model.plc.px.AdcModule_PX_970;
import com.renlalio.common.model.plc.px.AdcModule_PX_TCP1;
import com.renlalio.common.model.plc.px.AdcModule_PX_TCP2;
import com.renlalio.common.model.plc.px.PxChassis;
import com.renlalio.common.model.plc.px.PxCouplerModule;
import com.renlalio.common.model.plc.px.PxGroup;
import com.renlalio.common.model.system.AdcSystem;
import com.renlalio.common.model.tag.IOAddress;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import unnamed.AppLogger;
import unnamed.FeatureMatrix;

/**
 * Every member is static or a nested type. The first use of any static method runs the two static
 * initializers below in textual order, so gsBaseIds is filled before the model maps. Other threads
 * that touch the class meanwhile wait until initialization has finished.
 */
public class AdcModuleDefine
{
    // Base model ids of the GS drive families, keyed by drive type
    private static final HashMap<Integer, Integer> gsBaseIds = new HashMap<>();
    /**
     * createGsDrive adds a model selection to these bases: type 2 with selection 5 gives 0x1200 +
     * 5 = 0x1205, which is GS2_27P5, and type 5 with selection 0xCB gives 0x1500CB, a GS20 id. A
     * type outside 1 to 5 has no entry and makes createGsDrive return null.
     */
    static
    {
        gsBaseIds.put(1, 0x1100);
        gsBaseIds.put(2, 0x1200);
        gsBaseIds.put(3, 0x1300);
        gsBaseIds.put(4, 0x1400);
        gsBaseIds.put(5, 0x150000);
    }
    /**
     * Each id maps to the list of every def that declared it, in registration order, unavailable
     * ones included. An alt id is mapped to the very same list object as its primary id, so a def
     * added later under the primary id is also seen through the alt id.
     */
    private static final HashMap<Integer, List<ModelDef>> modelsById = new HashMap<>();
    /**
     * One def per model class; if two defs named the same class, the one registered later would
     * replace the earlier.
     */
    private static final HashMap<Class<? extends ModelItem>, ModelDef> modelsByClass = new HashMap<>();
    /**
     * Keyed by getPartNumber exactly as returned, case included; when two defs give the same part
     * number, the one registered later wins.
     */
    private static final HashMap<String, ModelDef> modelsByPartNumber = new HashMap<>();
    /**
     * Runs once during class initialization. Calling EnumSet.allOf on each def enum initializes
     * that enum, so constructors that read FeatureMatrix, such as the P1, P2 and GS ones, fix
     * their availability at this point and never read the feature again.
     */
    static
    {
        // getClasses returns only public member classes (plus inherited public ones), so a def
        // enum must be public to be registered here; the package-private ModelCategory is not
        // listed.
        for (Class<?> enumClass: AdcModuleDefine.class.getClasses())
        {
            // Both tests are needed: Availability and StructureType are public enums that aren't
            // ModelDefs, while ModelDef and its subinterfaces are public member types that aren't
            // enums.
            if (Enum.class.isAssignableFrom(enumClass) && ModelDef.class.isAssignableFrom(enumClass))
            {
                // EnumSet.allOf iterates in ordinal order, so within one enum defs that share an
                // id keep declaration order: under 0x6800FF83 P1_550 comes before P1_550HS, and
                // under 0x15012F GS21_20P5 comes before GS21X_20P5.
                for (Object item: EnumSet.allOf(enumClass.asSubclass(Enum.class)))
                {
                    ModelDef model = (ModelDef)item;
                    Integer id = model.getId();
                    List<ModelDef> models = modelsById.get(id);
                    // A new list is created only for the first def seen with this id, and only
                    // then are its alt ids registered; alt ids of a later def that shares the same
                    // primary id are not added. Example: P2_04B creates the list for 0xA800FF44
                    // and maps 0xA800FF64 to that same list.
                    if (models == null)
                    {
                        modelsById.put(id, models = new ArrayList<>());
                        List<Integer> altIds = model.getAltIds();
                        if (altIds != null)
                        {
                            for (Integer altId: altIds)
                            {
                                modelsById.put(altId, models);
                            }
                        }
                    }
                    // Defs are stored whatever their availability, because test availability is
                    // re-checked at each lookup and can change while the program runs.
                    models.add(model);
                    modelsByClass.put(model.getModelClass(), model);
                    modelsByPartNumber.put(model.getPartNumber(), model);
                }
            }
        }
        // Once all three maps are full, each registered model class that is an AdcCpuModule is
        // loaded by name, which runs its static initializer. A callback from such an initializer
        // into this class on the same thread does not block, and since the maps are already filled
        // it sees every def. Only Exception is caught: an ExceptionInInitializerError from a
        // failing initializer is an Error and propagates out of this class's initialization.
        modelsByClass.keySet().stream().filter((c) -> AdcCpuModule.class.isAssignableFrom(c)).map((c) -> c.getName()).forEach((modName) ->
                                                                                                                               {
                                                                                                                                   try
                                                                                                                                   {
                                                                                                                                       Class.forName(modName); // Forces class initialization
                                                                                                                                   }
                                                                                                                                   catch (Exception ignored) {}
                                                                                                                               });
    }

    /**
     * Scans the constants of the given def enum and returns true at the first available one. An
     * enum with no constants, or with every constant reserved or hidden as a test item, gives
     * false; asSubclass throws ClassCastException when the class is not an enum.
     */
    public static boolean isAvailable(Class<? extends ModelDef> modelsEnumClass)
    {
        for (Object item: EnumSet.allOf(modelsEnumClass.asSubclass(Enum.class)))
        {
            ModelDef model = (ModelDef)item;
            if (model.isAvailable())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves through getModelDef(int), so an unknown id or an unavailable first def gives null.
     * Example: 0x6800FF83 resolves to P1_550, giving "P1-550".
     */
    public static String getPartNumber(int id)
    {
        ModelDef modelDef = getModelDef(id);
        return modelDef != null ? modelDef.getPartNumber() : null;
    }

    /**
     * Same lookup as getPartNumber(int), returning null in the same cases.
     */
    public static Class<? extends ModelItem> getModelClass(int id)
    {
        ModelDef modelDef = getModelDef(id);
        return modelDef != null ? modelDef.getModelClass() : null;
    }

    /**
     * Builds a new, initialized instance on every call through ModelDef.createModelObject. Returns
     * null when the id does not resolve or when construction fails; that failure is logged there.
     */
    public static ModelItem createModelObject(int id)
    {
        ModelDef modelDef = getModelDef(id);
        return modelDef != null ? modelDef.createModelObject() : null;
    }

    /**
     * Looks up the base id for the drive type, adds the model selection and builds that def. The
     * result is null for an unknown type, for a sum no def declares (type 2 with selection 6 gives
     * 0x1206, which no GS2 def uses), for a GS20 def reserved because its feature is off, or when
     * construction fails. The node number is set only on a drive that was created.
     */
    public static AdcGsDriveModule createGsDrive(int typeSelection, int modelSelection, int nodeNumber)
    {
        Integer gsId = gsBaseIds.get(typeSelection);
        if (gsId != null)
        {
            // The sum goes through getModelDef(int), so where two drives share it the first
            // declared is built: 0x1500CB builds GS23_20P5, never GS23X_20P5.
            AdcGsDriveModule gsMod = (AdcGsDriveModule)createModelObject(gsId + modelSelection);
            if (gsMod != null)
            {
                gsMod.setNodeNumber(nodeNumber);
                return gsMod;
            }
        }
        return null;
    }

    /**
     * Returns the registry's own list, not a copy, with unavailable defs included; null for an id
     * never registered.
     */
    public static List<? extends ModelDef> getModelDefList(int id)
    {
        return modelsById.get(id);
    }

    /**
     * Only the first def under the id is considered. If that def is unavailable the result is null
     * even when a later def with the same id is available. An id shared by many defs, such as -1,
     * resolves only to whichever def was registered first.
     */
    public static ModelDef getModelDef(int id)
    {
        List<? extends ModelDef> modelList = getModelDefList(id);
        if (modelList != null && !modelList.isEmpty())
        {
            ModelDef model = modelList.get(0);
            if (model.isAvailable())
            {
                return model;
            }
        }
        return null;
    }

    /**
     * The input is tried as given first, so part numbers with lower-case letters, such as
     * "MQTT Client", are found, and then upper-cased, so "p2-08nd3" finds P2_08ND3. No
     * availability check is made, so reserved defs are returned too. A null argument throws
     * NullPointerException.
     */
    public static ModelDef getModelDef(String partNumber)
    {
        ModelDef def = modelsByPartNumber.get(partNumber);
        return def != null ? def : modelsByPartNumber.get(partNumber.toUpperCase());
    }

    /**
     * Exact class match only, with no availability check: a subclass of a registered model class
     * finds nothing.
     */
    public static ModelDef getModelDef(Class<? extends ModelItem> modelCls)
    {
        return modelsByClass.get(modelCls);
    }

    /**
     * Re-scans the def enums instead of reading the maps, so the result lists each available def
     * once, enum by enum in ordinal order. With mutableOnly set, Immutable and TestImmutable defs
     * such as P1_00B, P3_EX and AMC_00B are left out; reserved defs are left out in both cases.
     */
    public static List<ModelDef> getModelDefList(boolean mutableOnly)
    {
        List<ModelDef> modelDefs = new ArrayList<>();
        for (Class<?> enumClass: AdcModuleDefine.class.getClasses())
        {
            if (Enum.class.isAssignableFrom(enumClass) && ModelDef.class.isAssignableFrom(enumClass))
            {
                for (Object item: EnumSet.allOf(enumClass.asSubclass(Enum.class)))
                {
                    ModelDef model = (ModelDef)item;
                    if (model.isAvailable())
                    {
                        if (!mutableOnly || model.isMutable())
                        {
                            modelDefs.add(model);
                        }
                    }
                }
            }
        }
        return modelDefs;
    }

    /**
     * Collects available defs whose model class is the given class or a subtype of it. HashMap
     * iteration order is arbitrary, so the list is then sorted by part number to give a fixed
     * order.
     */
    public static List<ModelDef> getModelDefList(Class<?> baseModelClass)
    {
        List<ModelDef> defs = new ArrayList<>();
        for (Class<?> modelClass: modelsByClass.keySet())
        {
            if (baseModelClass.isAssignableFrom(modelClass))
            {
                ModelDef model = modelsByClass.get(modelClass);
                if (model.isAvailable())
                {
                    defs.add(model);
                }
            }
        }
        //noinspection unchecked
        Collections.sort(defs, new Comparator()
        {
            // Plain String.compareTo compares character by character and is case-sensitive. So
            // "P2-04AD" sorts before "P2-04AD-1" (the shorter prefix comes first), "GS2-4010"
            // sorts before "GS2-41P0" ('0' before '1'), and upper-case letters sort before
            // lower-case ones.
            public int comparePartNumbers(ModelDef o1, ModelDef o2)
            {
                return o1.getPartNumber().compareTo(o2.getPartNumber());
            }

            // The raw Comparator receives Objects; the casts hold because defs contains only
            // ModelDef values.
            public int compare(Object o1, Object o2)
            {
                return comparePartNumbers((ModelDef)o1, (ModelDef)o2);
            }
        });
        return defs;
    }

    /**
     * Package-private, so getClasses does not list it and it never reaches the registry. Its
     * labels reach callers through getLabel, which the family enums build from toString: DIN gives
     * "Discrete Input".
     */
    enum ModelCategory
    {
        BASE("Base Chassis"), PS("Power Supply"), CPU("CPU"), RS("Remote Slave"), EX("Expansion"),
        // I/O and specialty modules
        DIN("Discrete Input"), DOUT("Discrete Output"), AIN("Analog Input"), AOUT("Analog Output"), DCOMBO("Discrete Combination"), ACOMBO("Analog Combination"), SPCLTY("Specialty Modules"),
        // GS drives
        GS1("GS1 Drive"), GS2("GS2 Drive"), GS3("GS3 Drive"),
        // Protos X
        CPLR("Bus Coupler"), END("End"), EXP("Bus Expansion"), SEP("Power Separation"), PWR("Power Feed"), DIST("Power Distribution"),
        GS4("GS4 Drive"),
        // AMC
        AMC("AMC"),
        // GS20
        GS20("GS20 Drive"),
        // HMI
        HMI("HMI Display");

        private String label;

        ModelCategory(String label)
        {
            this.label = label;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    /**
     * Returned by ExternalDeviceModelDef.getStructureType. toString stays the constant name, while
     * getDescription gives the text; for example, MBUSD gives "MBus Device".
     */
    public enum StructureType
    {
        EIPD("E/IP Device"),
        CPED("CPoE Device"),
        AMC1("AMC 1-Axis"),
        AMC2("AMC 2-Axis"),
        AMC3("AMC 3-Axis"),
        AMC4("AMC 4-Axis"),
        MQTT("MQTT Device"),
        MBUSD("MBus Device"),
        HMID("HMI Device");

        private String description;

        StructureType(String description)
        {
            this.description = description;
        }

        public String getDescription()
        {
            return description;
        }
    }

    /**
     * These classes declare no members, so each is only a distinct Serializable type; the
     * semicolons after them are empty member declarations that the language permits.
     */
    public static class AdminState implements Serializable {}
    ;
    public static class OperState implements Serializable {}
    ;
    public static class AmcMask implements Serializable {}
    ;
    public static class AmcAxes implements Serializable {}
    ;
    public static class AmcTypePN implements Serializable {}
    ;
    public static class GsMask implements Serializable {}
    ;
    public static class GsType implements Serializable {}
    ;
    public static class GsTypePN implements Serializable {} ;

    /**
     * The default getPartNumber and accepts cast this to Enum, so implementers must be enum
     * constants; any other implementer gets ClassCastException from them.
     */
    public interface ModelDef
    {
        /**
         * Enum.getDeclaringClass already has this signature, so every enum implementer satisfies
         * it without writing it.
         */
        Class<? extends Enum<?>> getDeclaringClass();

        Class<? extends ModelItem> getModelClass();

        /**
         * Needs a public no-argument constructor on the model class, and the new object's init
         * runs before it is returned. Any Exception, such as a missing constructor or a failure
         * inside init, is logged and turns into null; Errors are not caught.
         */
        default ModelItem createModelObject()
        {
            try
            {
                Class<? extends ModelItem> modelClass = getModelClass();
                ModelItem model = modelClass.getConstructor().newInstance();
                model.init();
                return model;
            }
            catch (Exception e)
            {
                AppLogger.logError(e);
            }
            return null;
        }

        /**
         * Identity by default; P3ModelDef maps P3_550E to P3_550, and every other def returns
         * itself.
         */
        default ModelDef getEquivalent()
        {
            return this;
        }

        /**
         * Defs without their own id all report -1 and land in one modelsById list together with
         * the PX defs declared with -1, so they are looked up by part number or class instead.
         */
        default int getId()
        {
            return -1;
        }

        /**
         * Null means no aliases; only P2 defs built with extra ints supply a list.
         */
        default List<Integer> getAltIds()
        {
            return null;
        }

        /**
         * Enum name with dashes for underscores: P2_08ND3_1 gives "P2-08ND3-1". Family part
         * numbers are upper-case, which lets getModelDef(String) find them from lower-case input.
         */
        default String getPartNumber()
        {
            return ((Enum<?>)this).name().replace('_', '-');
        }

        String getGroupName();

        String getLabel();

        /**
         * By default a def is always available and mutable; the family enums replace both answers
         * with their Availability value.
         */
        default boolean isAvailable()
        {
            return true;
        }

        default boolean isMutable()
        {
            return true;
        }

        /**
         * False unless a family overrides it, so by default a def allows no def enum.
         */
        default boolean allows(Class<? extends ModelDef> enumClass)
        {
            return false;
        }

        /**
         * Compares getDeclaringClass rather than getClass. PX_903 has a body and so an anonymous
         * class, yet its declaring class is still PxModelDef, so PX_903.accepts(PX_144) is true.
         * P2_550.accepts(P1_540) is false even though P2 allows P1.
         */
        default boolean accepts(ModelDef other)
        {
            return ((Enum<?>)this).getDeclaringClass() == ((Enum<?>)other).getDeclaringClass();
        }
    }

    /**
     * Adds container building to a def: which group or chassis object is created depends only on
     * the type of the def's model class.
     */
    public interface GroupedModelDef extends ModelDef
    {
        /**
         * A CPU model class gets an AdcLocalBaseGroup and the index is ignored; any other model
         * class gets an AdcRemoteBaseGroup built with the index. Because both factories are given,
         * this default never yields null.
         */
        default AdcBaseGroup createGroup(int index)
        {
            return createContainer(AdcCpuModule.class, AdcLocalBaseGroup::new, () -> new AdcRemoteBaseGroup(index));
        }

        /**
         * No fallback factory, so the result is null whenever the model class is neither the given
         * base class nor a subtype of it.
         */
        default <T extends ModelItem> T createContainer(Class<?> baseClass, Supplier<T> factoryMethod)
        {
            return createContainer(baseClass, factoryMethod, null);
        }

        /**
         * Assignability decides the branch, so subclasses of baseClass use parentFactory. The
         * created container's init runs before it is returned; with no match and no
         * composedFactory the result is null.
         */
        default <T extends ModelItem> T createContainer(Class<?> baseClass, Supplier<T> parentFactory, Supplier<T> composedFactory)
        {
            T model = null;
            Class<? extends ModelItem> modelClass = getModelClass();
            if (baseClass.isAssignableFrom(modelClass))
            {
                (model = parentFactory.get()).init();
            }
            else if (composedFactory != null)
            {
                (model = composedFactory.get()).init();
            }
            return model;
        }
    }

    /**
     * Used by the P1, P2 and P3 enums together with GroupedModelDef or StackableModelDef. Its
     * accepts overrides ModelDef's, and since GroupedModelDef only inherits ModelDef's version,
     * Java picks this one for those enums.
     */
    public interface PlcModelDef extends ComponentModelDef
    {
        Class<? extends ModelObject> getPlcFamilyClass();

        /**
         * P1, P2 and P3 defs take this default; PxModelDef implements ComponentModelDef directly
         * and returns its own address space.
         */
        default IOAddress.AddressSpace getIoAddressSpace()
        {
            return IOAddress.AddressSpace.Native;
        }

        /**
         * Tests the model class against a list of specific families first and returns every match
         * in list order. Only when none match does it fall back to the general discrete and analog
         * I/O types, and that second list can be empty.
         */
        default List<Class<?>> getCategoryClasses()
        {
            Class<? extends ModelItem> modCls = getModelClass();
            List<Class<?>> clsList = Stream.of(AdcBaseChassis.class, AdcCpuModule.class, AdcBranchModule.class, AdcThermocoupleModule.class, AdcRTDModule.class, AdcThermistorModule.class, AdcHsInputModule.class, AdcHsOutputModule.class, AdcEnetSerInterfaceModule.class, AdcSerialInterfaceModule.class, PowerSupply.class).filter((c) -> c.isAssignableFrom(modCls)).collect(Collectors.toList());
            if (!clsList.isEmpty())
            {
                return clsList;
            }
            return Stream.of(CommonDiscreteInputModule.class, CommonDiscreteOutputModule.class, AdcCommonAiModule.class, AdcCommonAoModule.class).filter((c) -> c.isAssignableFrom(modCls)).collect(Collectors.toList());
        }

        /**
         * True when the model class is a hub, I/O or comm interface module, or a subtype of one.
         */
        default boolean hasTags()
        {
            Class<? extends ModelItem> modCls = getModelClass();
            return Arrays.asList(AdcHubModule.class, AdcIoModule.class, AdcCommInterfaceModule.class).stream().anyMatch((c) -> c.isAssignableFrom(modCls));
        }

        /**
         * This check and the next three read only the model class's type, asking whether it
         * implements a marker interface nested in AdcHubModule or AdcCpuModule; no instance is
         * created.
         */
        default boolean hasDisplay()
        {
            return AdcHubModule.LcdInterface.class.isAssignableFrom(getModelClass());
        }

        default boolean supportsPortableMedia()
        {
            return AdcCpuModule.PortableMediaInterface.class.isAssignableFrom(getModelClass());
        }

        default boolean supportsRemote()
        {
            return AdcCpuModule.RemoteInterface.class.isAssignableFrom(getModelClass());
        }

        default boolean supportsExpansion()
        {
            return AdcHubModule.ExpansionInterface.class.isAssignableFrom(getModelClass());
        }

        /**
         * Requires the same def enum, then runs legalIo in both directions. legalIo(a, b) fails
         * only when a is an AdcConfigurableModule that is not an ArmCpuModule and b is a
         * SpiBaseChassis. Pairing such a module with such a chassis is therefore refused in either
         * order, while every other pair from the same family passes.
         */
        @Override
        default boolean accepts(ModelDef other)
        {
            Class<? extends ModelItem> srcModel = getModelClass();
            Class<? extends ModelItem> tgtModel = other.getModelClass();
            BiPredicate<Class<?>, Class<?>> legalIo = (m1, m2) -> !AdcConfigurableModule.class.isAssignableFrom(m1) || ArmCpuModule.class.isAssignableFrom(m1) || !SpiBaseChassis.class.isAssignableFrom(m2);
            return ComponentModelDef.super.accepts(other) && legalIo.test(srcModel, tgtModel) && legalIo.test(tgtModel, srcModel);
        }
    }

    /**
     * Adds the per-family facts that the PX and P1 to P3 defs report: universality, logo and I/O
     * address space.
     */
    public interface ComponentModelDef extends ModelDef
    {
        boolean isUniversal();

        String getLogo();

        IOAddress.AddressSpace getIoAddressSpace();

        /**
         * Only delegates to ModelDef's default. PlcModelDef reaches it as
         * ComponentModelDef.super.accepts, because Java allows that form only for a direct
         * superinterface.
         */
        @Override
        default boolean accepts(AdcModuleDefine.ModelDef other)
        {
            return ModelDef.super.accepts(other);
        }
    }

    /**
     * Adds a base chassis factory; P1ModelDef and PxModelDef implement it, each returning null for
     * defs whose model class does not fit.
     */
    public interface StackableModelDef extends GroupedModelDef
    {
        AdcBaseChassis createBase();
    }

    /**
     * Availability defaults to Mutable. Reserved constants such as P3_08TD1SF are registered but
     * never found by id or listed, and TestMutable ones appear only while in-test items are
     * visible.
     */
    public enum P3ModelDef implements GroupedModelDef, PlcModelDef
    {
        P3_03B(0xA800FF03, AdcChassis_P3_03B.class, ModelCategory.BASE),
        P3_05B(0xA800FF05, AdcChassis_P3_05B.class, ModelCategory.BASE),
        P3_08B(0xA800FF08, AdcChassis_P3_08B.class, ModelCategory.BASE),
        P3_11B(0xA800FF0B, AdcChassis_P3_11B.class, ModelCategory.BASE),
        P3_550(0x6800FF02, AdcModule_P3_550.class, ModelCategory.CPU),
        /**
         * The equivalent argument must name a constant declared above, because an enum constant's
         * arguments cannot refer to a later constant; P3_550E therefore points at P3_550.
         */
        P3_550E(0x6800FF03, AdcModule_P3_550E.class, ModelCategory.CPU, P3_550),
        P3_530(0x6800FF01, AdcModule_P3_530.class, ModelCategory.CPU),
        P3_RS(0x7800FF02, AdcModule_P3_RS.class, ModelCategory.RS),
        P3_RX(0x7800FF03, AdcModule_P3_RX.class, ModelCategory.RS),
        P3_EX(0x7800FF01, AdcModule_P3_EX.class, ModelCategory.EX, Availability.Immutable),
        P3_08ND3S(0x04A00001, AdcModule_P3_08ND3S.class, ModelCategory.DIN),
        P3_16ND3(0x05200002, AdcModule_P3_16ND3.class, ModelCategory.DIN),
        P3_32ND3(0x05E00003, AdcModule_P3_32ND3.class, ModelCategory.DIN),
        P3_64ND3(0x06C00004, AdcModule_P3_64ND3.class, ModelCategory.DIN),
        P3_08NAS(0x04A00005, AdcModule_P3_08NAS.class, ModelCategory.DIN),
        P3_16NA(0x05200006, AdcModule_P3_16NA.class, ModelCategory.DIN),
        P3_16SIM(0x05200007, AdcModule_P3_16SIM.class, ModelCategory.DIN),
        P3_08TD1S(0x14050001, AdcModule_P3_08TD1S.class, ModelCategory.DOUT),
        P3_08TD2S(0x14050002, AdcModule_P3_08TD2S.class, ModelCategory.DOUT),
        P3_08TD1SF(0x14050003, AdcModule_P3_08TD1SF.class, ModelCategory.DOUT, Availability.Reserved),
        P3_08TD2SF(0x14050004, AdcModule_P3_08TD2SF.class, ModelCategory.DOUT, Availability.Reserved),
        P3_16TD1(0x14090005, AdcModule_P3_16TD1.class, ModelCategory.DOUT),
        P3_16TD2(0x14090006, AdcModule_P3_16TD2.class, ModelCategory.DOUT),
        P3_16TD3P(0x14090012, AdcModule_P3_16TD3P.class, ModelCategory.DOUT),
        P3_16TD1F(0x14090007, AdcModule_P3_16TD1F.class, ModelCategory.DOUT, Availability.Reserved),
        P3_16TD2F(0x14090008, AdcModule_P3_16TD2F.class, ModelCategory.DOUT, Availability.Reserved),
        P3_32TD1(0x140F0009, AdcModule_P3_32TD1.class, ModelCategory.DOUT),
        P3_32TD2(0x140F000A, AdcModule_P3_32TD2.class, ModelCategory.DOUT),
        P3_64TD1(0x1416000B, AdcModule_P3_64TD1.class, ModelCategory.DOUT),
        P3_64TD2(0x1416000C, AdcModule_P3_64TD2.class, ModelCategory.DOUT),
        P3_08TAS(0x1405000D, AdcModule_P3_08TAS.class, ModelCategory.DOUT),
        P3_16TA(0x1409000E, AdcModule_P3_16TA.class, ModelCategory.DOUT),
        P3_08TRS(0x1405000F, AdcModule_P3_08TRS.class, ModelCategory.DOUT),
        P3_08TRS_1(0x14050010, AdcModule_P3_08TRS_1.class, ModelCategory.DOUT),
        P3_16TR(0x14090011, AdcModule_P3_16TR.class, ModelCategory.DOUT),
        P3_32TD1P(0x140F0013, AdcModule_P3_32TD1P.class, ModelCategory.DOUT, Availability.Reserved),
        P3_32TD2P(0x140F0014, AdcModule_P3_32TD2P.class, ModelCategory.DOUT, Availability.Reserved),
        P3_PWM(0x1403F401, AdcModule_P3_PWM.class, ModelCategory.DOUT, Availability.TestMutable),
        P3_04ADS(0x34605501, AdcModule_P3_04ADS.class, ModelCategory.AIN),
        P3_08AD(0x34A05502, AdcModule_P3_08AD.class, ModelCategory.AIN),
        P3_16AD_1(0x35205504, AdcModule_P3_16AD_1.class, ModelCategory.AIN),
        P3_16AD_2(0x35205505, AdcModule_P3_16AD_2.class, ModelCategory.AIN),
        P3_08RTD(0x34A05506, AdcModule_P3_08RTD.class, ModelCategory.AIN),
        P3_08THM(0x34A05507, AdcModule_P3_08THM.class, ModelCategory.AIN),
        P3_04DA(0x44035501, AdcModule_P3_04DA.class, ModelCategory.AOUT),
        P3_06DAS_1(0x44045503, AdcModule_P3_06DAS_1.class, ModelCategory.AOUT),
        P3_06DAS_2(0x44045504, AdcModule_P3_06DAS_2.class, ModelCategory.AOUT),
        P3_16DA_1(0x44095505, AdcModule_P3_16DA_1.class, ModelCategory.AOUT),
        P3_16DA_2(0x44095506, AdcModule_P3_16DA_2.class, ModelCategory.AOUT),
        P3_08DA_1(0x44055502, AdcModule_P3_08DA_1.class, ModelCategory.AOUT),
        P3_08DA_2(0x44055507, AdcModule_P3_08DA_2.class, ModelCategory.AOUT),
        P3_8AD4DA_1(0x54A3A701, AdcModule_P3_8AD4DA_1.class, ModelCategory.ACOMBO),
        P3_8AD4DA_2(0x54A3AF02, AdcModule_P3_8AD4DA_2.class, ModelCategory.ACOMBO),
        P3_ESCM(0x7800FF04, AdcModule_P3_ESCM.class, ModelCategory.SPCLTY, Availability.TestMutable),
        P3_SCM(0x7800FF05, AdcModule_P3_SCM.class, ModelCategory.SPCLTY),
        P3_HSI(0x8B18FF01, AdcModule_P3_HSI.class, ModelCategory.SPCLTY),
        P3_HSO(0x8B18FF02, AdcModule_P3_HSO.class, ModelCategory.SPCLTY);

        private int id;
        private Class<? extends ModelItem> modelCls;
        private Availability availability;
        private ModelCategory cat;
        private P3ModelDef equivalent;

        /**
         * The three constructors chain so that availability defaults to Mutable and equivalent
         * defaults to this unless they are given.
         */
        P3ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat)
        {
            this(id, modelCls, cat, Availability.Mutable);
        }

        /**
         * Sets equivalent after delegating, because the delegated constructor first sets it to
         * this.
         */
        P3ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, P3ModelDef equivalent)
        {
            this(id, modelCls, cat, Availability.Mutable);
            this.equivalent = equivalent;
        }

        P3ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, Availability availability)
        {
            this.id = id;
            this.modelCls = modelCls;
            this.availability = availability;
            this.cat = cat;
            this.equivalent = this;
        }

        @Override
        public Class<? extends ModelObject> getPlcFamilyClass()
        {
            return AdcP3ModelObject.class;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public PlcModelDef getEquivalent()
        {
            return equivalent;
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public String getGroupName()
        {
            return "p3";
        }

        @Override
        public boolean isAvailable()
        {
            return availability.isAvailable();
        }

        public boolean isMutable()
        {
            return availability.isMutable();
        }

        /**
         * CPU, remote slave and expansion defs are not universal; every other P3 category is.
         */
        @Override
        public boolean isUniversal()
        {
            return cat != ModelCategory.CPU && cat != ModelCategory.RS && cat != ModelCategory.EX;
        }

        @Override
        public String getLogo()
        {
            return "Productivity3000";
        }

        /**
         * Only P3 def enums are allowed, so P2 and P1 defs are refused here.
         */
        @Override
        public boolean allows(Class<? extends ModelDef> enumClass)
        {
            return P3ModelDef.class.isAssignableFrom(enumClass);
        }

        /**
         * The label comes from the category: P3_SCM gives "Specialty Modules".
         */
        @Override
        public String getLabel()
        {
            return cat.toString();
        }

        /**
         * Enum toString is replaced by the part number, so P3_16AD_1 prints as "P3-16AD-1".
         */
        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Like P3ModelDef, but with alt ids on the base chassis entries and availability that can
     * depend on a FeatureMatrix feature.
     */
    public enum P2ModelDef implements GroupedModelDef, PlcModelDef
    {
        /**
         * The fourth int becomes an alt id, so 0xA800FF64 finds the same def as 0xA800FF44.
         */
        P2_04B(0xA800FF44, AdcChassis_P2_04B.class, ModelCategory.BASE, 0xA800FF64),
        P2_07B(0xA800FF47, AdcChassis_P2_07B.class, ModelCategory.BASE, 0xA800FF67),
        P2_11B(0xA800FF4B, AdcChassis_P2_11B.class, ModelCategory.BASE, 0xA800FF6B),
        P2_15B(0xA800FF4F, AdcChassis_P2_15B.class, ModelCategory.BASE, 0xA800FF6F),
        P2_550(0x6800FF42, AdcModule_P2_550.class, ModelCategory.CPU),
        /**
         * Availability here is set from the PROFIRE feature when the enum is initialized: Mutable
         * if it is enabled, otherwise Reserved.
         */
        P2_622(0x6800FF43, AdcModule_P2_622.class, ModelCategory.CPU, FeatureMatrix.Feature.PROFIRE),
        P2_RS(0x7800FF42, AdcModule_P2_RS.class, ModelCategory.RS),
        P2_RX(0x7800FF43, AdcModule_P2_RX.class, ModelCategory.RS, Availability.TestMutable),
        P2_08NAS(0x04A00045, AdcModule_P2_08NAS.class, ModelCategory.DIN),
        P2_08ND3(0x04A00041, AdcModule_P2_08ND3.class, ModelCategory.DIN),
        P2_08ND3_1(0x04A0004B, AdcModule_P2_08ND3_1.class, ModelCategory.DIN),
        P2_08NE3(0x04A00048, AdcModule_P2_08NE3.class, ModelCategory.DIN),
        P2_08SIM(0x04A00047, AdcModule_P2_08SIM.class, ModelCategory.DIN),
        P2_16NA(0x05200046, AdcModule_P2_16NA.class, ModelCategory.DIN),
        P2_16ND3(0x05200042, AdcModule_P2_16ND3.class, ModelCategory.DIN),
        P2_16ND3_1(0x0520004C, AdcModule_P2_16ND3_1.class, ModelCategory.DIN),
        P2_16NE3(0x05200049, AdcModule_P2_16NE3.class, ModelCategory.DIN),
        P2_32ND3(0x05E00043, AdcModule_P2_32ND3.class, ModelCategory.DIN),
        P2_32ND3_1(0x05E0004D, AdcModule_P2_32ND3_1.class, ModelCategory.DIN),
        P2_32NE3(0x05E0004A, AdcModule_P2_32NE3.class, ModelCategory.DIN),
        P2_08TAS(0x1404004D, AdcModule_P2_08TAS.class, ModelCategory.DOUT),
        P2_08TRS(0x1404004F, AdcModule_P2_08TRS.class, ModelCategory.DOUT),
        P2_08TD1P(0x14040055, AdcModule_P2_08TD1P.class, ModelCategory.DOUT),
        P2_08TD2P(0x14040056, AdcModule_P2_08TD2P.class, ModelCategory.DOUT),
        P2_08TD1S(0x14050041, AdcModule_P2_08TD1S.class, ModelCategory.DOUT),
        P2_08TD2S(0x14050042, AdcModule_P2_08TD2S.class, ModelCategory.DOUT),
        P2_15TD1(0x14080340, AdcModule_P2_15TD1.class, ModelCategory.DOUT),
        P2_15TD2(0x14080341, AdcModule_P2_15TD2.class, ModelCategory.DOUT),
        P2_16TA(0x1404004E, AdcModule_P2_16TA.class, ModelCategory.DOUT),
        P2_16TD1P(0x14090057, AdcModule_P2_16TD1P.class, ModelCategory.DOUT),
        P2_16TD2P(0x14090058, AdcModule_P2_16TD2P.class, ModelCategory.DOUT),
        P2_16TD3P(0x14090052, AdcModule_P2_16TD3P.class, ModelCategory.DOUT, Availability.TestMutable),
        P2_16TR(0x14040051, AdcModule_P2_16TR.class, ModelCategory.DOUT),
        P2_32TD1(0x140F0049, AdcModule_P2_32TD1.class, ModelCategory.DOUT, Availability.TestMutable),
        P2_32TD2(0x140F004A, AdcModule_P2_32TD2.class, ModelCategory.DOUT, Availability.TestMutable),
        P2_32TD1P(0x140F0053, AdcModule_P2_32TD1P.class, ModelCategory.DOUT),
        P2_32TD2P(0x140F0054, AdcModule_P2_32TD2P.class, ModelCategory.DOUT),
        P2_04AD(0x34605541, AdcModule_P2_04AD.class, ModelCategory.AIN),
        P2_04AD_1(0x34605544, AdcModule_P2_04AD_1.class, ModelCategory.AIN, FeatureMatrix.Feature.P2W4),
        P2_04AD_2(0x34605545, AdcModule_P2_04AD_2.class, ModelCategory.AIN, FeatureMatrix.Feature.P2W4),
        P2_04ADS_1(0x34605542, AdcModule_P2_04ADS_1.class, ModelCategory.AIN, Availability.TestMutable),
        P2_04ADS_2(0x34605543, AdcModule_P2_04ADS_2.class, ModelCategory.AIN, Availability.TestMutable),
        P2_08AD_1(0x34A05544, AdcModule_P2_08AD_1.class, ModelCategory.AIN),
        P2_08AD_2(0x34A05545, AdcModule_P2_08AD_2.class, ModelCategory.AIN),
        P2_08ADL_1(0x34A0554A, AdcModule_P2_08ADL_1.class, ModelCategory.AIN),
        P2_08ADL_2(0x34A0554B, AdcModule_P2_08ADL_2.class, ModelCategory.AIN),
        P2_06RTD(0x34805548, AdcModule_P2_06RTD.class, ModelCategory.AIN),
        P2_08THM(0x34A05549, AdcModule_P2_08THM.class, ModelCategory.AIN),
        P2_08NTC(0x34A08C4E, AdcModule_P2_08NTC.class, ModelCategory.AIN),
        P2_16AD_1(0x35205546, AdcModule_P2_16AD_1.class, ModelCategory.AIN),
        P2_16AD_2(0x35205547, AdcModule_P2_16AD_2.class, ModelCategory.AIN),
        P2_16ADL_1(0x3520554C, AdcModule_P2_16ADL_1.class, ModelCategory.AIN),
        P2_16ADL_2(0x3520554D, AdcModule_P2_16ADL_2.class, ModelCategory.AIN),
        P2_04DA(0x44035547, AdcModule_P2_04DA.class, ModelCategory.AOUT),
        P2_04DA_1(0x44035545, AdcModule_P2_04DA_1.class, ModelCategory.AOUT, FeatureMatrix.Feature.P2W4),
        P2_04DA_2(0x44035546, AdcModule_P2_04DA_2.class, ModelCategory.AOUT, FeatureMatrix.Feature.P2W4),
        P2_04DAL_1(0x4403244C, AdcModule_P2_04DAL_1.class, ModelCategory.AOUT),
        P2_04DAL_2(0x4403244D, AdcModule_P2_04DAL_2.class, ModelCategory.AOUT),
        P2_04DAS_1(0x44035543, AdcModule_P2_04DAS_1.class, ModelCategory.AOUT, Availability.TestMutable),
        P2_04DAS_2(0x44035544, AdcModule_P2_04DAS_2.class, ModelCategory.AOUT, Availability.TestMutable),
        P2_08DA_1(0x44055541, AdcModule_P2_08DA_1.class, ModelCategory.AOUT),
        P2_08DA_2(0x44055542, AdcModule_P2_08DA_2.class, ModelCategory.AOUT),
        P2_08DAL_1(0x44055548, AdcModule_P2_08DAL_1.class, ModelCategory.AOUT),
        P2_08DAL_2(0x44055549, AdcModule_P2_08DAL_2.class, ModelCategory.AOUT),
        P2_16DA_1(0x44095545, AdcModule_P2_16DA_1.class, ModelCategory.AOUT),
        P2_16DA_2(0x44095546, AdcModule_P2_16DA_2.class, ModelCategory.AOUT),
        P2_16DAL_1(0x4409554A, AdcModule_P2_16DAL_1.class, ModelCategory.AOUT),
        P2_16DAL_2(0x4409554B, AdcModule_P2_16DAL_2.class, ModelCategory.AOUT),
        P2_8AD4DA_1(0x54A3A741, AdcModule_P2_8AD4DA_1.class, ModelCategory.ACOMBO),
        P2_8AD4DA_2(0x54A3AF42, AdcModule_P2_8AD4DA_2.class, ModelCategory.ACOMBO),
        P2_ESCM(0x7800FF44, AdcModule_P2_ESCM.class, ModelCategory.SPCLTY, Availability.TestMutable),
        P2_SCM(0x7800FF45, AdcModule_P2_SCM.class, ModelCategory.SPCLTY),
        P2_HSI(0x8B18FF41, AdcModule_P2_HSI.class, ModelCategory.SPCLTY),
        P2_HSO(0x8B18FF42, AdcModule_P2_HSO.class, ModelCategory.SPCLTY),
        P2_04PWM(0x1403F441, AdcModule_P2_PWM.class, ModelCategory.SPCLTY, FeatureMatrix.Feature.P2W4),
        P2_02HSC(0x34A5A441, AdcModule_P2_HSC.class, ModelCategory.SPCLTY, FeatureMatrix.Feature.P2W4);

        private int id;
        /**
         * Stays null for constants built without extra ints, which getAltIds then reports as
         * having no aliases.
         */
        private List<Integer> altIds;
        private Class<? extends ModelItem> modelCls;
        private Availability availability;
        private ModelCategory cat;
        private P2ModelDef equivalent;

        P2ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat)
        {
            this(id, modelCls, cat, Availability.Mutable);
        }

        /**
         * Overload resolution tries the fixed-arity constructors before varargs, so three-argument
         * constants use the first constructor and only entries with extra ints reach this one.
         * P2_04B gets the list [0xA800FF64].
         */
        P2ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, int... altIds)
        {
            this(id, modelCls, cat, Availability.Mutable);
            this.altIds = IntStream.of(altIds).boxed().collect(Collectors.toList());
        }

        P2ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, Availability availability)
        {
            this.id = id;
            this.modelCls = modelCls;
            this.availability = availability;
            this.cat = cat;
        }

        /**
         * The feature is read once, when the enum is initialized, so later changes to it are not
         * seen by these constants.
         */
        P2ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, FeatureMatrix.Feature feature)
        {
            this(id, modelCls, cat, feature.isEnabled() ? Availability.Mutable : Availability.Reserved);
        }

        @Override
        public Class<? extends ModelObject> getPlcFamilyClass()
        {
            return AdcP2ModelObject.class;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public PlcModelDef getEquivalent()
        {
            return (equivalent == null) ? this : equivalent;
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public List<Integer> getAltIds()
        {
            return altIds;
        }

        @Override
        public String getGroupName()
        {
            return "p2";
        }

        @Override
        public boolean isAvailable()
        {
            return availability.isAvailable();
        }

        public boolean isMutable()
        {
            return availability.isMutable();
        }

        /**
         * CPU and remote slave defs are not universal; all other P2 categories are.
         */
        @Override
        public boolean isUniversal()
        {
            return cat != ModelCategory.CPU && cat != ModelCategory.RS;
        }

        @Override
        public String getLogo()
        {
            return "Productivity2000";
        }

        /**
         * P2 allows both P2 and P1 def enums, whereas P1 and P3 each allow only their own.
         */
        @Override
        public boolean allows(Class<? extends ModelDef> enumClass)
        {
            return P2ModelDef.class.isAssignableFrom(enumClass) || P1ModelDef.class.isAssignableFrom(enumClass);
        }

        @Override
        public String getLabel()
        {
            return cat.toString();
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Has no alt ids or equivalents. Several constants are Reserved, and P1_02HSC depends on the
     * HSC feature. P1_00B is Immutable, so lists built with mutableOnly skip it.
     */
    public enum P1ModelDef implements PlcModelDef, StackableModelDef
    {
        P1_00B(0xA800FF80, P1Chassis.class, ModelCategory.BASE, Availability.Immutable),
        P1_00AC(0x9800FF80, AdcModule_P1_00AC.class, ModelCategory.PS, Availability.Reserved),
        P1_01AC(0x9800FF81, AdcModule_P1_01AC.class, ModelCategory.PS),
        P1_01DC(0x9800FF85, AdcModule_P1_01DC.class, ModelCategory.PS),
        P1_01DCAC(0x9800FF89, AdcModule_P1_01DCAC.class, ModelCategory.PS, Availability.Reserved),
        P1_02AC(0x9800FF82, AdcModule_P1_02AC.class, ModelCategory.PS),
        P1_02DC(0x9800FF86, AdcModule_P1_02DC.class, ModelCategory.PS, Availability.Reserved),
        P1_02DCAC(0x9800FF8A, AdcModule_P1_02DCAC.class, ModelCategory.PS, Availability.Reserved),
        P1_412(0x6800FF85, AdcModule_P1_412.class, ModelCategory.CPU, Availability.Reserved),
        P1_520(0x6800FF81, AdcModule_P1_520.class, ModelCategory.CPU, Availability.Reserved),
        P1_540(0x6800FF82, AdcModule_P1_540.class, ModelCategory.CPU),
        P1_550(0x6800FF83, AdcModule_P1_550.class, ModelCategory.CPU),
        /**
         * Shares 0x6800FF83 with P1_550, which is declared first, so id lookups always return
         * P1_550. This reserved def is reached only through its class or its part number.
         */
        P1_550HS(0x6800FF83, AdcModule_P1_550HS.class, ModelCategory.CPU, Availability.Reserved),
        P1_RX(0x7800FF83, AdcModule_P1_RX.class, ModelCategory.RS),
        P1_08NA(0x04A00085, AdcModule_P1_08NA.class, ModelCategory.DIN),
        P1_16NA(0x05200086, AdcModule_P1_16NA.class, ModelCategory.DIN, Availability.Reserved),
        P1_08ND3(0x04A00081, AdcModule_P1_08ND3.class, ModelCategory.DIN),
        P1_16ND3(0x05200082, AdcModule_P1_16ND3.class, ModelCategory.DIN),
        P1_08NE3(0x04A00088, AdcModule_P1_08NE3.class, ModelCategory.DIN),
        P1_16NE3(0x05200089, AdcModule_P1_16NE3.class, ModelCategory.DIN),
        P1_08SIM(0x04A00087, AdcModule_P1_08SIM.class, ModelCategory.DIN),
        P1_08TA(0x1404008D, AdcModule_P1_08TA.class, ModelCategory.DOUT),
        P1_16TA(0x1409008E, AdcModule_P1_16TA.class, ModelCategory.DOUT, Availability.Reserved),
        P1_08TD1(0x14050081, AdcModule_P1_08TD1.class, ModelCategory.DOUT),
        P1_08TD2(0x14050082, AdcModule_P1_08TD2.class, ModelCategory.DOUT),
        P1_08TD1S(0x14050083, AdcModule_P1_08TD1S.class, ModelCategory.DOUT, Availability.TestMutable),
        P1_08TD2S(0x14050084, AdcModule_P1_08TD2S.class, ModelCategory.DOUT, Availability.TestMutable),
        P1_15TD1(0x14080085, AdcModule_P1_15TD1.class, ModelCategory.DOUT),
        P1_15TD2(0x14080086, AdcModule_P1_15TD2.class, ModelCategory.DOUT),
        P1_08TRS(0x1404008F, AdcModule_P1_08TRS.class, ModelCategory.DOUT),
        P1_16TR(0x14040091, AdcModule_P1_16TR.class, ModelCategory.DOUT),
        P1_15CDD1(0x24A50082, AdcModule_P1_15CDD1.class, ModelCategory.DCOMBO),
        P1_15CDD2(0x24A50083, AdcModule_P1_15CDD2.class, ModelCategory.DCOMBO),
        P1_16CDR(0x24A50081, AdcModule_P1_16CDR.class, ModelCategory.DCOMBO),
        P1_04AD(0x34605581, AdcModule_P1_04AD.class, ModelCategory.AIN),
        P1_04AD_1(0x34605582, AdcModule_P1_04AD_1.class, ModelCategory.AIN),
        P1_04AD_2(0x34605583, AdcModule_P1_04AD_2.class, ModelCategory.AIN),
        P1_08AD_1(0x34A05584, AdcModule_P1_08AD_1.class, ModelCategory.AIN, Availability.Reserved),
        P1_08AD_2(0x34A05585, AdcModule_P1_08AD_2.class, ModelCategory.AIN, Availability.Reserved),
        P1_04ADL_1(0x3460558F, AdcModule_P1_04ADL_1.class, ModelCategory.AIN),
        P1_04ADL_2(0x34605590, AdcModule_P1_04ADL_2.class, ModelCategory.AIN),
        P1_08ADL_1(0x34A0558A, AdcModule_P1_08ADL_1.class, ModelCategory.AIN),
        P1_08ADL_2(0x34A0558B, AdcModule_P1_08ADL_2.class, ModelCategory.AIN),
        P1_04NTC(0x34608C8E, AdcModule_P1_04NTC.class, ModelCategory.AIN),
        P1_04THM(0x34608C81, AdcModule_P1_04THM.class, ModelCategory.AIN),
        P1_04RTD(0x34605588, AdcModule_P1_04RTD.class, ModelCategory.AIN),
        P1_06RTD(0x34805588, AdcModule_P1_06RTD.class, ModelCategory.AIN, Availability.Reserved),
        P1_08NTC(0x34A08C8E, AdcModule_P1_08NTC.class, ModelCategory.AIN, Availability.Reserved),
        P1_08THM(0x34A05589, AdcModule_P1_08THM.class, ModelCategory.AIN, Availability.Reserved),
        P1_04DAL_1(0x44035583, AdcModule_P1_04DAL_1.class, ModelCategory.AOUT),
        P1_04DAL_2(0x44035584, AdcModule_P1_04DAL_2.class, ModelCategory.AOUT),
        P1_08DAL_1(0x44055588, AdcModule_P1_08DAL_1.class, ModelCategory.AOUT),
        P1_08DAL_2(0x44055589, AdcModule_P1_08DAL_2.class, ModelCategory.AOUT),
        P1_4AD2DA_1(0x5461A781, AdcModule_P1_4AD2DA_1.class, ModelCategory.ACOMBO, Availability.Reserved),
        P1_4AD2DA_2(0x5461A782, AdcModule_P1_4AD2DA_2.class, ModelCategory.ACOMBO, Availability.Reserved),
        P1_4ADL2DAL_1(0x5461A783, AdcModule_P1_4ADL2DAL_1.class, ModelCategory.ACOMBO),
        P1_4ADL2DAL_2(0x5461A784, AdcModule_P1_4ADL2DAL_2.class, ModelCategory.ACOMBO),
        P1_8AD4DA_1(0x54A3A781, AdcModule_P1_8AD4DA_1.class, ModelCategory.ACOMBO, Availability.Reserved),
        P1_8AD4DA_2(0x54A3AF82, AdcModule_P1_8AD4DA_2.class, ModelCategory.ACOMBO, Availability.Reserved),
        P1_04PWM(0x1403F481, AdcModule_P1_PWM.class, ModelCategory.SPCLTY),
        P1_02HSC(0x34A5A481, AdcModule_P1_HSC.class, ModelCategory.SPCLTY, FeatureMatrix.Feature.HSC);

        private int id;
        private Class<? extends ModelItem> modelCls;
        private Availability availability;
        private ModelCategory cat;

        P1ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat)
        {
            this(id, modelCls, cat, Availability.Mutable);
        }

        P1ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, Availability availability)
        {
            this.id = id;
            this.modelCls = modelCls;
            this.availability = availability;
            this.cat = cat;
        }

        /**
         * Same rule as in P2: Mutable when the feature is enabled at enum initialization,
         * otherwise Reserved.
         */
        P1ModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat, FeatureMatrix.Feature feature)
        {
            this(id, modelCls, cat, feature.isEnabled() ? Availability.Mutable : Availability.Reserved);
        }

        @Override
        public Class<? extends ModelObject> getPlcFamilyClass()
        {
            return AdcP1ModelObject.class;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public String getGroupName()
        {
            return "p1";
        }

        @Override
        public boolean isAvailable()
        {
            return availability.isAvailable();
        }

        public boolean isMutable()
        {
            return availability.isMutable();
        }

        /**
         * Power supplies, CPUs and remote slaves are not universal; the other P1 categories are.
         */
        @Override
        public boolean isUniversal()
        {
            return cat != ModelCategory.PS && cat != ModelCategory.CPU && cat != ModelCategory.RS;
        }

        @Override
        public String getLogo()
        {
            return "Productivity1000";
        }

        @Override
        public boolean allows(Class<? extends ModelDef> enumClass)
        {
            return P1ModelDef.class.isAssignableFrom(enumClass);
        }

        @Override
        public String getLabel()
        {
            return cat.toString();
        }

        /**
         * Builds a P1Chassis only when the model class is an AdcHubModule or a subtype of it; for
         * other P1 defs the result is null.
         */
        @Override
        public AdcBaseChassis createBase()
        {
            return createContainer(AdcHubModule.class, P1Chassis::new);
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Describes modules by stack form and by whether they are managed. Several constants have no
     * id of their own and report -1, while PX_901 reports 0. All of them use the Protos address
     * space.
     */
    public enum PxModelDef implements ComponentModelDef, StackableModelDef
    {
        PX_TCP1(0x235A2328, AdcModule_PX_TCP1.class, StackType.PX_BC1, ModelCategory.CPLR),
        PX_TCP2(0x238C2328, AdcModule_PX_TCP2.class, StackType.PX_BC2, ModelCategory.CPLR),
        PX_144(0x8401, AdcModule_PX_144.class, StackType.PX_A, ModelCategory.DIN),
        PX_148(0x8801, AdcModule_PX_148.class, StackType.PX_A, ModelCategory.DIN),
        /**
         * PX_172_1 and PX_172_2 share 0x8201, as do PX_244_1 and PX_244_2, and PX_272_1 and
         * PX_272_2. Id lookups return the constant declared first, which for 0x8402 is PX_244_1
         * even though PX_248 sits between the two.
         */
        PX_172_1(0x8201, AdcModule_PX_172_1.class, StackType.PX_B, ModelCategory.DIN),
        PX_172_2(0x8201, AdcModule_PX_172_2.class, StackType.PX_B, ModelCategory.DIN),
        PX_149(0x9001, AdcModule_PX_149.class, StackType.PX_A, ModelCategory.DIN),
        PX_244_1(0x8402, AdcModule_PX_244_1.class, StackType.PX_A, ModelCategory.DOUT),
        PX_248(0x8802, AdcModule_PX_248.class, StackType.PX_A, ModelCategory.DOUT),
        PX_244_2(0x8402, AdcModule_PX_244_2.class, StackType.PX_A, ModelCategory.DOUT),
        PX_272_1(0x8202, AdcModule_PX_272_1.class, StackType.PX_B, ModelCategory.DOUT),
        PX_272_2(0x8202, AdcModule_PX_272_2.class, StackType.PX_B, ModelCategory.DOUT),
        PX_249(0x9002, AdcModule_PX_249.class, StackType.PX_A, ModelCategory.DOUT),
        PX_312(0x0BBA, AdcModule_PX_312.class, StackType.PX_C, ModelCategory.AIN),
        PX_302(0x0BCE, AdcModule_PX_302.class, StackType.PX_C, ModelCategory.AIN),
        PX_322_1(0x0C82, AdcModule_PX_322_1.class, StackType.PX_C, ModelCategory.AIN),
        PX_324_1(0x0C84, AdcModule_PX_324_1.class, StackType.PX_C, ModelCategory.AIN),
        /**
         * PX_332_K is declared before PX_332_J, so 0x0CF0 resolves to PX_332_K; likewise 0x0CF2
         * resolves to PX_334_K.
         */
        PX_332_K(0x0CF0, AdcModule_PX_332_K.class, StackType.PX_C, ModelCategory.AIN),
        PX_332_J(0x0CF0, AdcModule_PX_332_J.class, StackType.PX_C, ModelCategory.AIN),
        PX_334_K(0x0CF2, AdcModule_PX_334_K.class, StackType.PX_C, ModelCategory.AIN),
        PX_334_J(0x0CF2, AdcModule_PX_334_J.class, StackType.PX_C, ModelCategory.AIN),
        PX_314(0x0D4C, AdcModule_PX_314.class, StackType.PX_A, ModelCategory.AIN),
        PX_318(0x0D50, AdcModule_PX_318.class, StackType.PX_A, ModelCategory.AIN),
        PX_304(0x0D7E, AdcModule_PX_304.class, StackType.PX_A, ModelCategory.AIN),
        PX_308(0x0D82, AdcModule_PX_308.class, StackType.PX_A, ModelCategory.AIN),
        PX_412(0x0FA2, AdcModule_PX_412.class, StackType.PX_C, ModelCategory.AOUT),
        PX_402(0x0FB6, AdcModule_PX_402.class, StackType.PX_A, ModelCategory.AOUT),
        PX_414(0x1134, AdcModule_PX_414.class, StackType.PX_A, ModelCategory.AOUT),
        PX_404(0x1148, AdcModule_PX_404.class, StackType.PX_A, ModelCategory.AOUT),
        PX_408(0x114C, AdcModule_PX_408.class, StackType.PX_A, ModelCategory.AOUT),
        PX_418(0x1156, AdcModule_PX_418.class, StackType.PX_A, ModelCategory.AOUT),
        PX_549(0x8800, AdcModule_PX_549.class, StackType.PX_A, ModelCategory.DCOMBO),
        /**
         * Built with managed false, so isUniversal reports false for this constant and for PX_902.
         */
        PX_901(0, AdcModule_PX_901.class, StackType.PX_BE, ModelCategory.END, false),
        /**
         * An id of -1 puts this def in the same modelsById list as every other def reporting -1,
         * so getModelDef(-1) does not single it out.
         */
        PX_902(-1, AdcModule_PX_902.class, StackType.PX_EE, ModelCategory.EXP, false),
        /**
         * The body makes this constant an anonymous subclass. accepts and allows still work,
         * because they compare declaring classes or use isAssignableFrom.
         */
        PX_903(-1, AdcModule_PX_903.class, StackType.PX_EC, ModelCategory.EXP)
        {
            @Override
            public String toString()
            {
                // super.getPartNumber() is the unchanged default, so this prints "PX-902/PX-903"
                // while the part number itself stays "PX-903".
                return PX_902.getPartNumber() + "/" + super.getPartNumber();
            }
        },
        PX_908(-1, AdcModule_PX_908.class, StackType.PX_C, ModelCategory.SEP),
        PX_940(-1, AdcModule_PX_940.class, StackType.PX_D, ModelCategory.PWR),
        PX_970(-1, AdcModule_PX_970.class, StackType.PX_E, ModelCategory.PWR),
        PX_949(-1, AdcModule_PX_949.class, StackType.PX_A, ModelCategory.DIST);

        /**
         * The stack form reported by getFormType; each constant fixes one in its constructor.
         */
        public enum StackType
        {
            PX_NONE, PX_A, PX_B, PX_C, PX_D, PX_E, PX_BE, PX_EE, PX_BC1, PX_BC2, PX_EC
        }

        /**
         * Public, static and non-final. getLogo reads it on every call, so assigning it changes
         * the logo of every PX def at once.
         */
        public static String logo = "Protos X";

        private int id;
        private Class<? extends ModelItem> modelCls;
        private Availability availability;
        private StackType stackType;
        private ModelCategory cat;
        /**
         * Starts true; only the constructor that takes a flag changes it.
         */
        private boolean managed = true;

        PxModelDef(int id, Class<? extends ModelItem> modelCls, StackType stackType, ModelCategory cat)
        {
            this(id, modelCls, stackType, cat, Availability.Mutable);
        }

        /**
         * The delegated constructor runs the field initializer (managed = true) before it returns,
         * so the assignment here must come after the delegation to take effect.
         */
        PxModelDef(int id, Class<? extends ModelItem> modelCls, StackType stackType, ModelCategory cat, boolean managed)
        {
            this(id, modelCls, stackType, cat, Availability.Mutable);
            this.managed = managed;
        }

        PxModelDef(int id, Class<? extends ModelItem> modelCls, StackType stackType, ModelCategory cat, Availability availability)
        {
            this.id = id;
            this.modelCls = modelCls;
            this.stackType = stackType;
            this.cat = cat;
            this.availability = availability;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public String getGroupName()
        {
            return "px";
        }

        @Override
        public boolean isAvailable()
        {
            return availability.isAvailable();
        }

        public boolean isMutable()
        {
            return availability.isMutable();
        }

        /**
         * Universality follows managed, so it is false only for PX_901 and PX_902.
         */
        @Override
        public boolean isUniversal()
        {
            return managed;
        }

        @Override
        public String getLogo()
        {
            return logo;
        }

        @Override
        public boolean allows(Class<? extends ModelDef> enumClass)
        {
            return PxModelDef.class.isAssignableFrom(enumClass);
        }

        @Override
        public String getLabel()
        {
            return cat.toString();
        }

        public StackType getFormType()
        {
            return stackType;
        }

        /**
         * PX defs use the Protos address space instead of the Native one that PlcModelDef gives
         * the P1 to P3 families.
         */
        @Override
        public IOAddress.AddressSpace getIoAddressSpace()
        {
            return IOAddress.AddressSpace.Protos;
        }

        /**
         * Only a coupler model class yields a group, a PxGroup built with the index. Unlike the
         * default, no fallback group is made, so other PX defs give null.
         */
        @Override
        public AdcBaseGroup createGroup(int index)
        {
            return createContainer(PxCouplerModule.class, () -> new PxGroup(index));
        }

        /**
         * Same test as createGroup: couplers get a new PxChassis, and every other PX def gets
         * null.
         */
        @Override
        public AdcBaseChassis createBase()
        {
            return createContainer(PxCouplerModule.class, PxChassis::new);
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * The default part number is the enum name with spaces for underscores: Generic_Modbus_Device
     * gives "Generic Modbus Device". Group name and structure type stay null unless overridden.
     * Such part numbers contain lower-case letters, so getModelDef(String) finds them only as given.
     */
    public static interface ExternalDeviceModelDef extends ModelDef
    {
        default String getPartNumber()
        {
            return (((Enum<?>)this)).name().replace('_', ' ');
        }

        default String getGroupName()
        {
            return null;
        }

        default StructureType getStructureType()
        {
            return null;
        }
    }

    /**
     * External device defs with their own ids and the HMID structure type. The constructor's
     * parameter type limits their model classes to HmiModule subtypes.
     */
    public enum HmiModelDef implements ExternalDeviceModelDef
    {
        PHMI_HL(0xC80000C0, AdcModule_PHMI_HL.class),
        PHMI_TS4_C(0xC80001C0, AdcModule_PHMI_TS4_C.class),
        PHMI_TS7_C(0xC80001C1, AdcModule_PHMI_TS7_C.class),
        PHMI_TS10_C(0xC80001C2, AdcModule_PHMI_TS10_C.class);

        private int id;
        private Class<? extends HmiModule> cls;

        HmiModelDef(int id, Class<? extends HmiModule> cls)
        {
            this.id = id;
            this.cls = cls;
        }

        @Override
        public int getId()
        {
            return id;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return cls;
        }

        public boolean allows(Class<? extends ModelDef> enumClass)
        {
            return enumClass.isAssignableFrom(ArmCpuModule.class);
        }

        @Override
        public String getGroupName()
        {
            return "hmi";
        }

        @Override
        public String getLabel()
        {
            return ModelCategory.HMI.toString();
        }

        /**
         * Replaces the spaced default with dashes: PHMI_TS4_C gives "PHMI-TS4-C". That is an
         * all-upper-case key, which getModelDef(String) also finds from lower-case input.
         */
        @Override
        public String getPartNumber()
        {
            return name().replace('_', '-');
        }

        @Override
        public StructureType getStructureType()
        {
            return StructureType.HMID;
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * One def with id -1, a null group name and the MQTT structure type.
     */
    public enum ExtMQTTModelDef implements ExternalDeviceModelDef
    {
        MQTT_Client(AdcMQTTClient.class);

        private Class<? extends ModelItem> modelCls;

        ExtMQTTModelDef(Class<? extends ModelItem> modelCls)
        {
            this.modelCls = modelCls;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public String getLabel()
        {
            return "MQTT Setup";
        }

        @Override
        public StructureType getStructureType()
        {
            return StructureType.MQTT;
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Part numbers come from the constructor, while toString keeps the enum name with spaces.
     * Generic_Client prints "Generic Client" but is found by part number as "E/IP Scanner".
     * Because that key has lower-case letters, "e/ip scanner" finds nothing: upper-casing gives
     * "E/IP SCANNER".
     */
    public enum ExtEIPModelDef implements ExternalDeviceModelDef
    {
        Generic_Client(AdcEthernetIPClient.class, "E/IP Scanner"),
        Generic_Server(AdcEthernetIPServer.class, "E/IP Adapter");

        private Class<? extends ModelItem> modelCls;
        private String partNumber;

        ExtEIPModelDef(Class<? extends ModelItem> cls, String partNumber)
        {
            this.modelCls = cls;
            this.partNumber = partNumber;
        }

        @Override
        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public String getLabel()
        {
            return "EtherNet/IP Device";
        }

        @Override
        public StructureType getStructureType()
        {
            return StructureType.EIPD;
        }

        @Override
        public String getPartNumber()
        {
            return partNumber;
        }

        @Override
        public String toString()
        {
            return name().replace('_', ' ');
        }
    }

    /**
     * The part number is the spaced default, "CPoE Device"; its lower-case 'o' means only the
     * exact spelling matches in getModelDef(String).
     */
    public enum ExtCPEModelDef implements ExternalDeviceModelDef
    {
        CPoE_Device(AdcCustomProtocolClient.class);

        private Class<? extends ModelItem> modelCls;

        ExtCPEModelDef(Class<? extends ModelItem> modelCls)
        {
            this.modelCls = modelCls;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public String getLabel()
        {
            return "CPoE Device";
        }

        @Override
        public StructureType getStructureType()
        {
            return StructureType.CPED;
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Publisher is found by id 0x100 or part number "Publisher", and Subscriber by 0x200 or
     * "Subscriber". Neither overrides the null group name or the null structure type.
     */
    public enum PeerSyncModelDef implements ExternalDeviceModelDef
    {
        Publisher(PeerSyncPublisher.class, 0x100),
        Subscriber(PeerSyncSubscriber.class, 0x200);

        private Class<? extends ModelItem> modelCls;
        private int id;

        PeerSyncModelDef(Class<? extends ModelItem> rpcModelCls, int id)
        {
            this.modelCls = rpcModelCls;
            this.id = id;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        public int getId()
        {
            return id;
        }

        @Override
        public String getLabel()
        {
            return "ProNET";
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Five account defs with id -1 and the spaced default part number; Custom_Account, for
     * example, gives "Custom Account". They override neither group name nor structure type, so
     * both stay null.
     */
    public static enum InternetServicesModelDef implements ExternalDeviceModelDef
    {
        Custom_Account(InternetServiceSMTP.class), Google_Account(InternetServiceGMail.class), Yahoo_Account(InternetServiceYahoo.class), Aol_Account(InternetServiceAol.class), Outlook_Account(InternetServiceOutlook.class);

        private Class<? extends ModelItem> modelCls;

        InternetServicesModelDef(Class<? extends ModelItem> modelCls)
        {
            this.modelCls = modelCls;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public String getLabel()
        {
            return "Mail Account";
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Both share id -1 with the other id-less defs, so they are found by part number or by class;
     * getStructureType marks them MBUSD.
     */
    public enum ExtMBusModelDef implements ExternalDeviceModelDef
    {
        Generic_Modbus_Device(AdcModbusDevice.class), Productivity_PLC_CPU(AdcModbusPSeriesDevice.class);

        private Class<? extends ModelItem> modelCls;

        ExtMBusModelDef(Class<? extends ModelItem> modelCls)
        {
            this.modelCls = modelCls;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public String getLabel()
        {
            return "Modbus Device";
        }

        @Override
        public StructureType getStructureType()
        {
            return StructureType.MBUSD;
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }

    /**
     * Combines the external device defaults with container building. Part numbers are "PS-" plus
     * the structure name, and toString returns that name alone, which is empty for AMC_00B and
     * AMC_CPU.
     */
    public enum AmcModuleDef implements ExternalDeviceModelDef, GroupedModelDef
    {
        /**
         * Immutable, so lists built with mutableOnly leave this chassis out, while other lists
         * still include it.
         */
        AMC_00B(0x7800FFD0, AdcChassis_AMC_00B.class, "", ModelCategory.BASE, Availability.Immutable),
        AMC_CPU(0x7800FFD1, AdcAmcCpuModule.class, "", ModelCategory.RS),
        AMC1(0x8800FFD1, AdcModule_AMC1.class, "AMC1", ModelCategory.AMC),
        AMC2(0x8800FFD2, AdcModule_AMC2.class, "AMC2", ModelCategory.AMC),
        AMC3(0x8800FFD3, AdcModule_AMC3.class, "AMC3", ModelCategory.AMC),
        AMC4(0x8800FFD4, AdcModule_AMC4.class, "AMC4", ModelCategory.AMC);

        private int id;
        private Class<? extends ModelItem> modelCls;
        private ModelCategory cat;
        private String strStructureName;
        private Availability availability;

        AmcModuleDef(int id, Class<? extends ModelItem> modelCls, String strStructureName, ModelCategory cat)
        {
            this(id, modelCls, strStructureName, cat, Availability.Mutable);
        }

        AmcModuleDef(int id, Class<? extends ModelItem> modelCls, String strStructureName, ModelCategory cat, Availability availability)
        {
            this.id = id;
            this.modelCls = modelCls;
            this.cat = cat;
            this.strStructureName = strStructureName;
            this.availability = availability;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public String getGroupName()
        {
            return "amc";
        }

        /**
         * True only for the exact chassis and CPU classes, not their subclasses, because equals
         * compares class objects.
         */
        public static boolean filterModule(Class<? extends ModelItem> modCls)
        {
            return modCls.equals(AdcChassis_AMC_00B.class) || modCls.equals(AdcAmcCpuModule.class);
        }

        @Override
        public boolean isAvailable()
        {
            return availability.isAvailable();
        }

        public boolean isMutable()
        {
            return availability.isMutable();
        }

        @Override
        public String getLabel()
        {
            return cat.toString();
        }

        /**
         * Only a RemotePlcComponent model class gets an AdcAmcBaseGroup built with the index.
         * Other AMC defs give null, as no fallback factory is passed.
         */
        @Override
        public AdcBaseGroup createGroup(int index)
        {
            return createContainer(RemotePlcComponent.class, () -> new AdcAmcBaseGroup(index));
        }

        @Override
        public String toString()
        {
            return strStructureName;
        }

        /**
         * AMC1 gives "PS-AMC1"; an empty structure name gives just "PS-".
         */
        @Override
        public String getPartNumber()
        {
            return "PS-" + strStructureName;
        }
    }

    /**
     * Packs three flags: isMutable reads one of them, and isAvailable combines the other two with
     * the system's in-test visibility.
     */
    public enum Availability
    {

        /**
         * Traced through isAvailable: Reserved is never available despite being mutable.
         * TestMutable and TestImmutable are available only while in-test items are visible.
         * Mutable and Immutable are always available, and only Immutable and TestImmutable report
         * not mutable.
         */
        Mutable(true, false, false), Immutable(false, false, false), TestMutable(true, true, false), TestImmutable(false, true, false), Reserved(true, false, true);

        private boolean mutable;
        private boolean testing;
        private boolean reserved;

        Availability(boolean mutable, boolean testing, boolean reserved)
        {
            this.mutable = mutable;
            this.testing = testing;
            this.reserved = reserved;
        }

        public boolean isMutable()
        {
            return mutable;
        }

        /**
         * Checked on every call, so test items appear or vanish as soon as in-test visibility
         * changes. The condition short-circuits, so AdcSystem is not consulted for reserved defs
         * or for non-test ones.
         */
        public boolean isAvailable()
        {
            return !reserved && (!testing || AdcSystem.isIntestItemsVisible());
        }
    }

    /**
     * Drive defs whose id equals the family's gsBaseIds entry plus the model selection, which is
     * how createGsDrive finds them. The GS21X and GS23X constants repeat the ids of GS21 and GS23
     * constants and are declared after them, so id lookups return the GS21 or GS23 def.
     */
    public enum GSModelDef implements ModelDef
    {
        /**
         * GS1 selections run from 0 (0x1100, GS1_10P2) to 5 (0x1105).
         */
        GS1_10P2(0x1100, AdcModule_GS1_10P2.class, ModelCategory.GS1),
        GS1_10P5(0x1101, AdcModule_GS1_10P5.class, ModelCategory.GS1),
        GS1_20P2(0x1102, AdcModule_GS1_20P2.class, ModelCategory.GS1),
        GS1_20P5(0x1103, AdcModule_GS1_20P5.class, ModelCategory.GS1),
        GS1_21P0(0x1104, AdcModule_GS1_21P0.class, ModelCategory.GS1),
        GS1_22P0(0x1105, AdcModule_GS1_22P0.class, ModelCategory.GS1),

        /**
         * GS2 selection 0 is GS2_20P5 (0x1200), not this first-declared constant. The drives
         * listed first sit at selections 0x0D to 0x0F, and no GS2 def uses selection 6 or
         * selections 0x10 to 0x14.
         */
        GS2_10P2(0x120D, AdcModule_GS2_10P2.class, ModelCategory.GS2),
        GS2_10P5(0x120E, AdcModule_GS2_10P5.class, ModelCategory.GS2),
        GS2_11P0(0x120F, AdcModule_GS2_11P0.class, ModelCategory.GS2),
        GS2_20P5(0x1200, AdcModule_GS2_20P5.class, ModelCategory.GS2),
        GS2_21P0(0x1201, AdcModule_GS2_21P0.class, ModelCategory.GS2),
        GS2_22P0(0x1202, AdcModule_GS2_22P0.class, ModelCategory.GS2),
        GS2_23P0(0x1203, AdcModule_GS2_23P0.class, ModelCategory.GS2),
        GS2_25P0(0x1204, AdcModule_GS2_25P0.class, ModelCategory.GS2),
        GS2_27P5(0x1205, AdcModule_GS2_27P5.class, ModelCategory.GS2),
        GS2_41P0(0x1207, AdcModule_GS2_41P0.class, ModelCategory.GS2),
        GS2_42P0(0x1208, AdcModule_GS2_42P0.class, ModelCategory.GS2),
        GS2_43P0(0x1209, AdcModule_GS2_43P0.class, ModelCategory.GS2),
        GS2_45P0(0x120A, AdcModule_GS2_45P0.class, ModelCategory.GS2),
        GS2_47P5(0x120B, AdcModule_GS2_47P5.class, ModelCategory.GS2),
        GS2_4010(0x120C, AdcModule_GS2_4010.class, ModelCategory.GS2),
        GS2_51P0(0x1215, AdcModule_GS2_51P0.class, ModelCategory.GS2),
        GS2_52P0(0x1216, AdcModule_GS2_52P0.class, ModelCategory.GS2),
        GS2_53P0(0x1217, AdcModule_GS2_53P0.class, ModelCategory.GS2),
        GS2_55P0(0x1218, AdcModule_GS2_55P0.class, ModelCategory.GS2),
        GS2_57P5(0x1219, AdcModule_GS2_57P5.class, ModelCategory.GS2),
        GS2_5010(0x121A, AdcModule_GS2_5010.class, ModelCategory.GS2),

        /**
         * GS3 and GS4 ids run without gaps from selection 0: GS3 up to 0x1A and GS4 up to 0x23.
         */
        GS3_21P0(0x1300, AdcModule_GS3_21P0.class, ModelCategory.GS3),
        GS3_22P0(0x1301, AdcModule_GS3_22P0.class, ModelCategory.GS3),
        GS3_23P0(0x1302, AdcModule_GS3_23P0.class, ModelCategory.GS3),
        GS3_25P0(0x1303, AdcModule_GS3_25P0.class, ModelCategory.GS3),
        GS3_27P5(0x1304, AdcModule_GS3_27P5.class, ModelCategory.GS3),
        GS3_2010(0x1305, AdcModule_GS3_2010.class, ModelCategory.GS3),
        GS3_2015(0x1306, AdcModule_GS3_2015.class, ModelCategory.GS3),
        GS3_2020(0x1307, AdcModule_GS3_2020.class, ModelCategory.GS3),
        GS3_2025(0x1308, AdcModule_GS3_2025.class, ModelCategory.GS3),
        GS3_2030(0x1309, AdcModule_GS3_2030.class, ModelCategory.GS3),
        GS3_2040(0x130A, AdcModule_GS3_2040.class, ModelCategory.GS3),
        GS3_2050(0x130B, AdcModule_GS3_2050.class, ModelCategory.GS3),
        GS3_41P0(0x130C, AdcModule_GS3_41P0.class, ModelCategory.GS3),
        GS3_42P0(0x130D, AdcModule_GS3_42P0.class, ModelCategory.GS3),
        GS3_43P0(0x130E, AdcModule_GS3_43P0.class, ModelCategory.GS3),
        GS3_45P0(0x130F, AdcModule_GS3_45P0.class, ModelCategory.GS3),
        GS3_47P5(0x1310, AdcModule_GS3_47P5.class, ModelCategory.GS3),
        GS3_4010(0x1311, AdcModule_GS3_4010.class, ModelCategory.GS3),
        GS3_4015(0x1312, AdcModule_GS3_4015.class, ModelCategory.GS3),
        GS3_4020(0x1313, AdcModule_GS3_4020.class, ModelCategory.GS3),
        GS3_4025(0x1314, AdcModule_GS3_4025.class, ModelCategory.GS3),
        GS3_4030(0x1315, AdcModule_GS3_4030.class, ModelCategory.GS3),
        GS3_4040(0x1316, AdcModule_GS3_4040.class, ModelCategory.GS3),
        GS3_4050(0x1317, AdcModule_GS3_4050.class, ModelCategory.GS3),
        GS3_4060(0x1318, AdcModule_GS3_4060.class, ModelCategory.GS3),
        GS3_4075(0x1319, AdcModule_GS3_4075.class, ModelCategory.GS3),
        GS3_4100(0x131A, AdcModule_GS3_4100.class, ModelCategory.GS3),

        GS4_21P0(0x1400, AdcModule_GS4_21P0.class, ModelCategory.GS4),
        GS4_22P0(0x1401, AdcModule_GS4_22P0.class, ModelCategory.GS4),
        GS4_23P0(0x1402, AdcModule_GS4_23P0.class, ModelCategory.GS4),
        GS4_25P0(0x1403, AdcModule_GS4_25P0.class, ModelCategory.GS4),
        GS4_27P5(0x1404, AdcModule_GS4_27P5.class, ModelCategory.GS4),
        GS4_2010(0x1405, AdcModule_GS4_2010.class, ModelCategory.GS4),
        GS4_2015(0x1406, AdcModule_GS4_2015.class, ModelCategory.GS4),
        GS4_2020(0x1407, AdcModule_GS4_2020.class, ModelCategory.GS4),
        GS4_2025(0x1408, AdcModule_GS4_2025.class, ModelCategory.GS4),
        GS4_2030(0x1409, AdcModule_GS4_2030.class, ModelCategory.GS4),
        GS4_2040(0x140A, AdcModule_GS4_2040.class, ModelCategory.GS4),
        GS4_2050(0x140B, AdcModule_GS4_2050.class, ModelCategory.GS4),
        GS4_2060(0x140C, AdcModule_GS4_2060.class, ModelCategory.GS4),
        GS4_2075(0x140D, AdcModule_GS4_2075.class, ModelCategory.GS4),
        GS4_2100(0x140E, AdcModule_GS4_2100.class, ModelCategory.GS4),
        GS4_41P0(0x140F, AdcModule_GS4_41P0.class, ModelCategory.GS4),
        GS4_42P0(0x1410, AdcModule_GS4_42P0.class, ModelCategory.GS4),
        GS4_43P0(0x1411, AdcModule_GS4_43P0.class, ModelCategory.GS4),
        GS4_45P0(0x1412, AdcModule_GS4_45P0.class, ModelCategory.GS4),
        GS4_47P5(0x1413, AdcModule_GS4_47P5.class, ModelCategory.GS4),
        GS4_4010(0x1414, AdcModule_GS4_4010.class, ModelCategory.GS4),
        GS4_4015(0x1415, AdcModule_GS4_4015.class, ModelCategory.GS4),
        GS4_4020(0x1416, AdcModule_GS4_4020.class, ModelCategory.GS4),
        GS4_4025(0x1417, AdcModule_GS4_4025.class, ModelCategory.GS4),
        GS4_4030(0x1418, AdcModule_GS4_4030.class, ModelCategory.GS4),
        GS4_4040(0x1419, AdcModule_GS4_4040.class, ModelCategory.GS4),
        GS4_4050(0x141A, AdcModule_GS4_4050.class, ModelCategory.GS4),
        GS4_4060(0x141B, AdcModule_GS4_4060.class, ModelCategory.GS4),
        GS4_4075(0x141C, AdcModule_GS4_4075.class, ModelCategory.GS4),
        GS4_4100(0x141D, AdcModule_GS4_4100.class, ModelCategory.GS4),
        GS4_4125(0x141E, AdcModule_GS4_4125.class, ModelCategory.GS4),
        GS4_4150(0x141F, AdcModule_GS4_4150.class, ModelCategory.GS4),
        GS4_4175(0x1420, AdcModule_GS4_4175.class, ModelCategory.GS4),
        GS4_4200(0x1421, AdcModule_GS4_4200.class, ModelCategory.GS4),
        GS4_4250(0x1422, AdcModule_GS4_4250.class, ModelCategory.GS4),
        GS4_4300(0x1423, AdcModule_GS4_4300.class, ModelCategory.GS4),

        // GS20 drives, base id 0x150000
        GS21_10P2(0x150066, AdcModule_GS21_10P2.class, ModelCategory.GS20),
        GS21_10P5(0x150067, AdcModule_GS21_10P5.class, ModelCategory.GS20),
        GS21_11P0(0x150068, AdcModule_GS21_11P0.class, ModelCategory.GS20),
        GS21_20P2(0x15012E, AdcModule_GS21_20P2.class, ModelCategory.GS20),
        GS21_20P5(0x15012F, AdcModule_GS21_20P5.class, ModelCategory.GS20),
        GS21_21P0(0x150130, AdcModule_GS21_21P0.class, ModelCategory.GS20),
        GS21_22P0(0x150131, AdcModule_GS21_22P0.class, ModelCategory.GS20),
        GS21_23P0(0x150132, AdcModule_GS21_23P0.class, ModelCategory.GS20),

        GS23_20P2(0x1500CA, AdcModule_GS23_20P2.class, ModelCategory.GS20),
        GS23_20P5(0x1500CB, AdcModule_GS23_20P5.class, ModelCategory.GS20),
        GS23_21P0(0x1500CC, AdcModule_GS23_21P0.class, ModelCategory.GS20),
        GS23_22P0(0x1500CD, AdcModule_GS23_22P0.class, ModelCategory.GS20),
        GS23_23P0(0x1500CE, AdcModule_GS23_23P0.class, ModelCategory.GS20),
        GS23_25P0(0x1500CF, AdcModule_GS23_25P0.class, ModelCategory.GS20),
        GS23_27P5(0x1500D0, AdcModule_GS23_27P5.class, ModelCategory.GS20),
        GS23_2010(0x1500D1, AdcModule_GS23_2010.class, ModelCategory.GS20),
        GS23_2015(0x1500D2, AdcModule_GS23_2015.class, ModelCategory.GS20),
        GS23_2020(0x1500D3, AdcModule_GS23_2020.class, ModelCategory.GS20),

        GS23_40P5(0x150193, AdcModule_GS23_40P5.class, ModelCategory.GS20),
        GS23_41P0(0x150194, AdcModule_GS23_41P0.class, ModelCategory.GS20),
        GS23_42P0(0x150195, AdcModule_GS23_42P0.class, ModelCategory.GS20),
        GS23_43P0(0x150196, AdcModule_GS23_43P0.class, ModelCategory.GS20),
        GS23_45P0(0x150197, AdcModule_GS23_45P0.class, ModelCategory.GS20),
        GS23_47P5(0x150198, AdcModule_GS23_47P5.class, ModelCategory.GS20),
        GS23_4010(0x150199, AdcModule_GS23_4010.class, ModelCategory.GS20),
        GS23_4015(0x15019A, AdcModule_GS23_4015.class, ModelCategory.GS20),
        GS23_4020(0x15019B, AdcModule_GS23_4020.class, ModelCategory.GS20),
        GS23_4025(0x15019C, AdcModule_GS23_4025.class, ModelCategory.GS20),
        GS23_4030(0x15019D, AdcModule_GS23_4030.class, ModelCategory.GS20),

        GS23_51P0(0x1501F8, AdcModule_GS23_51P0.class, ModelCategory.GS20),
        GS23_52P0(0x1501F9, AdcModule_GS23_52P0.class, ModelCategory.GS20),
        GS23_53P0(0x1501FA, AdcModule_GS23_53P0.class, ModelCategory.GS20),
        GS23_55P0(0x1501FB, AdcModule_GS23_55P0.class, ModelCategory.GS20),
        GS23_57P5(0x1501FC, AdcModule_GS23_57P5.class, ModelCategory.GS20),
        GS23_5010(0x1501FD, AdcModule_GS23_5010.class, ModelCategory.GS20),

        /**
         * Same ids as GS21_20P5 to GS21_23P0 and declared later, so createGsDrive and other id
         * lookups never return these; they are reached only by class or part number.
         */
        GS21X_20P5(0x15012F, AdcModule_GS21X_20P5.class, ModelCategory.GS20),
        GS21X_21P0(0x150130, AdcModule_GS21X_21P0.class, ModelCategory.GS20),
        GS21X_22P0(0x150131, AdcModule_GS21X_22P0.class, ModelCategory.GS20),
        GS21X_23P0(0x150132, AdcModule_GS21X_23P0.class, ModelCategory.GS20),

        /**
         * These likewise repeat the ids of GS23_20P5 to GS23_27P5, and the group below repeats
         * GS23_40P5 to GS23_4010.
         */
        GS23X_20P5(0x1500CB, AdcModule_GS23X_20P5.class, ModelCategory.GS20),
        GS23X_21P0(0x1500CC, AdcModule_GS23X_21P0.class, ModelCategory.GS20),
        GS23X_22P0(0x1500CD, AdcModule_GS23X_22P0.class, ModelCategory.GS20),
        GS23X_23P0(0x1500CE, AdcModule_GS23X_23P0.class, ModelCategory.GS20),
        GS23X_25P0(0x1500CF, AdcModule_GS23X_25P0.class, ModelCategory.GS20),
        GS23X_27P5(0x1500D0, AdcModule_GS23X_27P5.class, ModelCategory.GS20),

        GS23X_40P5(0x150193, AdcModule_GS23X_40P5.class, ModelCategory.GS20),
        GS23X_41P0(0x150194, AdcModule_GS23X_41P0.class, ModelCategory.GS20),
        GS23X_42P0(0x150195, AdcModule_GS23X_42P0.class, ModelCategory.GS20),
        GS23X_43P0(0x150196, AdcModule_GS23X_43P0.class, ModelCategory.GS20),
        GS23X_45P0(0x150197, AdcModule_GS23X_45P0.class, ModelCategory.GS20),
        GS23X_47P5(0x150198, AdcModule_GS23X_47P5.class, ModelCategory.GS20),
        GS23X_4010(0x150199, AdcModule_GS23X_4010.class, ModelCategory.GS20),
        /**
         * The lone semicolon ends the constant list after the trailing comma, which Java accepts.
         */
        ;

        private int id;
        private Class<? extends ModelItem> modelCls;
        private ModelCategory cat;
        private Availability availability;


        /**
         * Availability is chosen here: GS20 defs become Reserved when the GS20 feature is disabled
         * at enum initialization, and every other drive is Mutable. Nothing else sets it, so GS
         * drives are never test-only or immutable.
         */
        GSModelDef(int id, Class<? extends ModelItem> modelCls, ModelCategory cat)
        {
            this.id = id;
            this.modelCls = modelCls;
            this.cat = cat;
            this.availability = cat == ModelCategory.GS20 && !FeatureMatrix.Feature.GS20.isEnabled() ? Availability.Reserved : Availability.Mutable;
        }

        public Class<? extends ModelItem> getModelClass()
        {
            return modelCls;
        }

        @Override
        public int getId()
        {
            return id;
        }

        @Override
        public String getGroupName()
        {
            return "gs";
        }

        @Override
        public boolean isAvailable()
        {
            return availability.isAvailable();
        }

        public boolean isMutable()
        {
            return availability.isMutable();
        }

        @Override
        public String getLabel()
        {
            return cat.toString();
        }

        @Override
        public String toString()
        {
            return getPartNumber();
        }
    }
}
