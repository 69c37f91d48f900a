/*
 * Catalogues every hardware and external-device model the program knows, each as an enum constant
 * that implements ModelDef and binds a numeric id, a model class, and a category or availability.
 * The nested interfaces add behaviour in layers: ModelDef gives reflective object creation and
 * part-number text, PlcModelDef adds class-based capability tests and a pairwise compatibility
 * check, and the grouped and stackable interfaces build container objects. A static initializer
 * scans all public nested enums once and fills three lookup maps keyed by id, model class and part
 * number. The static query methods read those maps, and the id lookups skip entries whose
 * availability check fails.
 */
package com.renlalio.common.model.plc;

import com.renlalio.common.model.ResourceLoader;
import com.renlalio.common.model.PlcFamily;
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
import com.renlalio.common.model.plc.gs30.AdcModule_GS31_20P5;
import com.renlalio.common.model.plc.gs30.AdcModule_GS31_21P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS31_22P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS31_23P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2010;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2015;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2020;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2025;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2030;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2040;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_2050;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_20P5;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_21P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_22P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_23P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_25P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_27P5;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4010;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4015;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4020;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4025;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4030;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4040;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4050;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4060;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4075;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_40P5;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_4100;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_41P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_42P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_43P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_45P0;
import com.renlalio.common.model.plc.gs30.AdcModule_GS33_47P5;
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
import com.renlalio.common.model.plc.hmi.AdcModule_PHMI_Webserver;
import com.renlalio.common.model.plc.hmi.HmiModule;
import com.renlalio.common.model.plc.hsio.AdcHsInputModule;
import com.renlalio.common.model.plc.hsio.AdcHsOutputModule;
import com.renlalio.common.model.plc.p1.AdcModule_P1_00AC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01AC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01DC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01DCAC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_01POE;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02AC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02DC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02DCAC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_02POE;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04AD;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04ADL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04ADL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04AD_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04AD_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04DAL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04NTC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04RTD;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04TEPS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04THM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04THMS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_04TRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_06RTD;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ADL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ADL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08AD_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08AD_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08DAL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08NA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ND3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08ND_TTL;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08NE3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08NTC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08SIM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD1S;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD2S;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TD_TTL;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08THM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_08TRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_24DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_26DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_28DD2_4UA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_28DR_4UA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_32DD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_32DD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1011_32DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1022_26DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1022_28DD2_4UA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1022_28DR_4UA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1022_32DD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_1022_32DD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_10XX_32CDR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_10XX_4AD4DA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_10XX_HSI;
import com.renlalio.common.model.plc.p1.AdcModule_P1_10XX_HSO;
import com.renlalio.common.model.plc.p1.AdcModule_P1_12CDRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15CDD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15CDD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15TD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_15TD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16CAR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16CDR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16NA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16ND3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16NE3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16TA;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16TR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_16UDD1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_412;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4AD2DA_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4AD2DA_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4ADL2DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_4ADL2DAL_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_520;
import com.renlalio.common.model.plc.p1.AdcModule_P1_540;
import com.renlalio.common.model.plc.p1.AdcModule_P1_550;
import com.renlalio.common.model.plc.p1.AdcModule_P1_550HS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_622;
import com.renlalio.common.model.plc.p1.AdcModule_P1_8AD4DA_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_8AD4DA_2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_HSC;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M401_12DRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M401_15DD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M401_16DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_04THM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_08ADL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_12DRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_15DD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_16DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_16ND3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M412_4ADL2DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_04THM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_08ADL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_12DRS;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_15DD2;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_16DR;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_16ND3;
import com.renlalio.common.model.plc.p1.AdcModule_P1_M622_4ADL2DAL_1;
import com.renlalio.common.model.plc.p1.AdcModule_P1_PWM;
import com.renlalio.common.model.plc.p1.AdcModule_P1_RX;
import com.renlalio.common.model.plc.p1.P1Chassis;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_04B;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_07B;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_11B;
import com.renlalio.common.model.plc.p2.AdcChassis_P2_15B;
import com.renlalio.common.model.plc.p2.AdcModule_P2_02LC;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04AD;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04ADS_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04ADS_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04AD_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04AD_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DA;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAHS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAS_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DAS_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DA_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_04DA_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_06ADHS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_06RTD;
import com.renlalio.common.model.plc.p2.AdcModule_P2_06TRS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ADL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ADL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ADS_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08ADS_2;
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
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TEPS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08THM;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08THMS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_08TRS;
import com.renlalio.common.model.plc.p2.AdcModule_P2_15CDD1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_15CDD2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_15TD1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_15TD2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ADL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ADL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16AD_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16AD_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16CAR;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16CDR;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DAL_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DAL_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DA_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16DA_2;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16NA;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ND3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ND3_1;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16ND_TTL;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16NE3;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TA;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD1P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD2P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD3P;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TD_TTL;
import com.renlalio.common.model.plc.p2.AdcModule_P2_16TEP;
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
import com.renlalio.common.model.plc.p2.AdcModule_P2_722;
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
import com.renlalio.common.model.plc.p2.AdcModule_P2_SCM2;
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
import java.lang.reflect.InvocationTargetException;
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

import unnamed.FeatureFlags.Feature;
import unnamed.ErrorLog2;

/**
 * Holds no instance state; everything shared lives in static maps filled once when the class is
 * initialized. The registry finds enums through getClasses(), so a new model family is registered
 * only if its enum is public, nested here, and implements ModelDef.
 */
public class AdcModuleDefine {
    /**
     * Groups the PLC, drive and AMC definitions; getLabel on those enums returns the category's
     * label text, so two definitions share a label exactly when they share a category. The
     * families that override isCategoryVisible report this enum's visible flag.
     */
    enum ModuleCategory {
        BASE("Base Chassis"),
        PS("Power Supply"),
        CPU("CPU"),
        BRICK("Brick CPU"),
        MINIBRICK("Mini PLC CPU"),
        RS("Remote Slave"),
        EX("Expansion"),
        DIN("Discrete Input"),
        DOUT("Discrete Output"),
        AIN("Analog Input"),
        AOUT("Analog Output"),
        DCOMBO("Discrete Combination"),
        ACOMBO("Analog Combination"),
        SPCLTY("Specialty Modules"),
        GS1("GS1 Drive"),
        GS2("GS2 Drive"),
        GS3("GS3 Drive"),
        CPLR("Bus Coupler"),
        END("End"),
        EXP("Bus Expansion"),
        SEP("Power Separation"),
        PWR("Power Feed"),
        DIST("Power Distribution"),
        GS4("GS4 Drive"),
        AMC("AMC"),
        GS20("GS20 Drive"),
        GS30("GS30 Drive"),
        HMI("HMI Display"),
        /**
         * The only category built with isVisible false, so the P1 constants in it report false
         * from isCategoryVisible while every other category reports true.
         */
        CPU_PAIRED("CPU Paired Modules", false);

        private String label;
        private boolean isVisible;

        private ModuleCategory(String label) {
            this(label, true);
        }

        private ModuleCategory(String label, boolean isVisible) {
            this.label = label;
            this.isVisible = isVisible;
        }

        /**
         * Returns the very String instance held by the constant, which isCategoryCpu and
         * isCategoryRemoteSlave rely on when they compare labels with ==.
         */
        public String toString() {
            return label;
        }

        public boolean isVisible() {
            return this.isVisible;
        }
    }

    /**
     * Kind tag for external structures; the external-device enums return one of these from
     * getStructureType, and the description supplies readable text for each kind.
     */
    public enum StructureType {
        EIPD("E/IP Device"),
        CPED("CPoE Device"),
        AMC1("AMC 1-Axis"),
        AMC2("AMC 2-Axis"),
        AMC3("AMC 3-Axis"),
        AMC4("AMC 4-Axis"),
        MQTT("MQTT Device"),
        MBUSD("MBus Device"),
        WSID("Web Server"),
        MSDFILESYS("File System - MicroSD"),
        NFSFILESYS("File System - Network Drive"),
        P2_02LC("P2 Load Cell Module");

        private String description;

        private StructureType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class AdminState implements Serializable {
    }

    public static class OperState implements Serializable {
    }

    /**
     * Common contract for every model constant. Implementors are assumed to be enums:
     * getPartNumber and accepts cast this to Enum, so a non-enum implementation would throw
     * ClassCastException in those defaults. Only getModelClass, getGroupName, getLabel and
     * getDeclaringClass must be supplied; everything else has a neutral default.
     */
    public static interface ModelDef {

        public Class<? extends ResourceLoader> getModelClass();

        /**
         * Builds a fresh model object through the model class's public no-argument constructor and
         * runs init() on it before returning, so callers get either an initialized object or null.
         * Every failure is logged and turned into a null result rather than thrown, so callers
         * must check for null.
         */
        public default ResourceLoader createModelObject() {
            try {
                // getConstructor() finds only a public no-argument constructor; a model class
                // without one throws NoSuchMethodException, which the general catch below logs.
                ResourceLoader model = getModelClass().getConstructor().newInstance();
                model.init();
                return model;
            } catch (InvocationTargetException ite) {
                // Reflection wraps any exception thrown inside the constructor; logging getCause()
                // records the constructor's own exception instead of the wrapper.
                ErrorLog2.log(ite.getCause());
            } catch (Exception ex) {
                // Covers missing or inaccessible constructors, abstract classes, and any exception
                // thrown by init(), which is called directly and so is not wrapped.
                ErrorLog2.log(ex);
            }
            // Reached only after a logged failure; the static createModelObject(int) passes this
            // null on to its caller.
            return null;
        }

        /**
         * Maps a definition to the one it should be treated as. The default is the definition
         * itself, and only P3 and P2 override it.
         */
        public default ModelDef getEquivalent() {
            return this;
        }

        /**
         * Definitions without an id of their own all report -1, so in the id map they share one
         * list with the Px constants that are given -1 explicitly.
         */
        public default int getId() {
            return -1;
        }

        /**
         * Extra ids that resolve to the same definition list. Null means there are none, and the
         * static initializer then registers only the primary id.
         */
        public default List<Integer> getAltIds() {
            return null;
        }

        /**
         * Derives the part number from the enum constant's name by turning underscores into
         * hyphens; for example, P2_04AD_1 becomes "P2-04AD-1". This text is also the key in the
         * part-number map.
         */
        public default String getPartNumber() {
            return ((Enum)this).name().replace('_', '-');
        }

        public String getGroupName();

        /**
         * Default for definitions without an availability setting; the availability checks in the
         * static lookups and list builders never filter these out.
         */
        public default boolean isAvailable() {
            return true;
        }

        public default boolean isMutable() {
            return true;
        }

        public default boolean isCategoryVisible() {
            return true;
        }

        public default boolean isCategoryCpu() {
            // Compares by reference, not by equals. It is true only when getLabel returns the same
            // String instance that ModuleCategory.CPU holds, as the families returning
            // cat.toString() do; a getLabel that builds or copies the text would make this false.
            return getLabel() == ModuleCategory.CPU.toString();
        }

        public default boolean isCategoryRemoteSlave() {
            return getLabel() == ModuleCategory.RS.toString();
        }

        /**
         * Answers whether definitions of the given ModelDef class are allowed by this one. The
         * default allows none, and families override it with assignability tests on the class
         * passed in.
         */
        public default boolean allows(Class<? extends ModelDef> c) {
            return false;
        }

        public default boolean accepts(ModelDef def) {
            // Two definitions accept each other only when they are constants of the same enum.
            // getDeclaringClass is used rather than getClass, so constants with their own bodies,
            // such as P3_550, still count as members of their enum.
            return ((Enum) this).getDeclaringClass() == ((Enum) def).getDeclaringClass();
        }

        public String getLabel();

        /**
         * Enum already provides getDeclaringClass, so every enum implementing ModelDef satisfies
         * this without extra code.
         */
        public Class<? extends Enum<?>> getDeclaringClass();
    }

    /**
     * Adds what a rack or stack component must report: whether it is universal, its logo name, and
     * which IO address space its addresses use.
     */
    public static interface ComponentModelDef extends ModelDef {

        public boolean isUniversal();

        public String getLogo();

        public IOAddress.AddressSpace getIoAddressSpace();

        /**
         * Keeps the same-enum rule from ModelDef; PlcModelDef builds its stricter check on top of
         * this through ComponentModelDef.super.
         */
        public default boolean accepts(ModelDef def) {
            return ModelDef.super.accepts(def);
        }
    }

    /**
     * Definitions of PLC-family components. Most answers here are derived from the model class's
     * type hierarchy with isAssignableFrom, so adding an interface or superclass to a model class
     * changes what these defaults report without touching the enum.
     */
    public static interface PlcModelDef extends ComponentModelDef {

        /**
         * Names the PLC family class this definition belongs to; P3, P2 and P1 each return their
         * own family class.
         */
        public Class<? extends PlcFamily> getPlcFamilyClass();

        /**
         * PLC components default to the native address space; Px, which is a ComponentModelDef but
         * not a PlcModelDef, reports Protos instead.
         */
        public default IOAddress.AddressSpace getIoAddressSpace() {
            return IOAddress.AddressSpace.Native;
        }

        /**
         * Collects the category classes the model class belongs to. Specific kinds (base chassis,
         * CPU, branch, temperature, high-speed, interface and power-supply classes) are checked
         * first. Only when none of them match does the method fall back to the four common
         * discrete and analog IO classes.
         */
        public default List<Class<?>> getCategoryClasses() {
            Class modelClass = getModelClass();
            List list = Stream.of(new Class[]{
                AdcBaseChassis.class, //1
                AdcCpuModule.class, //2
                AdcBranchModule.class, //3
                AdcThermocoupleModule.class, //4
                AdcRTDModule.class, //5
                AdcThermistorModule.class, //6
                AdcHsInputModule.class, //7
                AdcHsOutputModule.class, //8
                AdcEnetSerInterfaceModule.class, //9
                AdcSerialInterfaceModule.class, //10
                PowerSupply.class //11
            }).filter((c) -> c.isAssignableFrom(modelClass)).collect(Collectors.toList());

            // A model class that matches any specific kind never also gets the common IO classes,
            // even if it extends one of them.
            if (!list.isEmpty())
                return list;

            // The fallback can also come back empty when the model class is outside all fifteen
            // listed classes; callers then get an empty list, not null.
            return Stream.of(new Class[]{
                CommonDiscreteInputModule.class,
                CommonDiscreteOutputModule.class,
                AdcCommonAiModule.class,
                AdcCommonAoModule.class
            }).filter((c) -> c.isAssignableFrom(modelClass)).collect(Collectors.toList());
        }

        public default boolean hasTags() {
            Class modelClass = getModelClass();
            // A model has tags when its class is a hub, IO or communication interface module;
            // anyMatch stops at the first match.
            return Arrays.asList(new Class[] {AdcHubModule.class, AdcIoModule.class, AdcCommInterfaceModule.class}).stream().anyMatch((c) -> c.isAssignableFrom(modelClass));
        }

        public default boolean hasDisplay() {
            // This and the capability checks below each test whether the model class implements a
            // marker interface nested in the hub or CPU module classes, so a model gains a
            // capability by implementing that interface.
            return (AdcHubModule.LcdInterface.class).isAssignableFrom(getModelClass());
        }

        public default boolean supportsPortableMedia() {
            return (AdcCpuModule.PortableMediaInterface.class).isAssignableFrom(getModelClass());
        }

        public default boolean supportsRemote() {
            return (AdcCpuModule.RemoteInterface.class).isAssignableFrom(getModelClass());
        }

        public default boolean supportsExpansion() {
            return (AdcHubModule.ExpansionInterface.class).isAssignableFrom(getModelClass());
        }

        public default boolean accepts(ModelDef def) {
            Class modelClass = getModelClass();
            Class modelClass1 = def.getModelClass();
            // Rule for one direction of a pair. It passes when the first class is not a
            // configurable module, or is an ARM CPU module, or the second class is not an SPI base
            // chassis. It fails only for a configurable non-ARM module paired with an SPI base
            // chassis.
            BiPredicate predicate = (BiPredicate<Class, Class>)(c, c1) -> !AdcConfigurableModule.class.isAssignableFrom(c)
                    || ArmCpuModule.class.isAssignableFrom(c)
                    || !SpiBaseChassis.class.isAssignableFrom(c1);
            // The rule is applied in both argument orders, so the result does not depend on which
            // definition receives the call. For example, if X's class is configurable but not ARM
            // and Y's class is an SPI base chassis, both X.accepts(Y) and Y.accepts(X) are false,
            // even when both are constants of the same enum.
            return ComponentModelDef.super.accepts(def) && predicate.test(modelClass, modelClass1) && predicate.test(modelClass1, modelClass);
        }
    }

    /**
     * Definitions that can produce a container object for the modules grouped under them; each
     * container is built and initialized here before it is returned.
     */
    public static interface GroupedModelDef extends ModelDef {

        public default AdcBaseGroup createGroup(int index) {
            // Chooses by model class: a CPU module gets a local base group and the index is
            // ignored, while any other model class gets a remote base group numbered by index. Px
            // and AMC override this with their own containers.
            return createContainer(AdcCpuModule.class, () -> new AdcLocalBaseGroup(), () -> new AdcRemoteBaseGroup(index));
        }

        default <T extends ResourceLoader> T createContainer(Class<?> c, Supplier<T> supplier) {
            // With no fallback supplier, a model class that is not assignable to c yields null.
            return createContainer(c, supplier, null);
        }

        /**
         * Creates the container from the first supplier when the model class is assignable to c,
         * otherwise from the fallback supplier if one was given, and runs init() on whichever
         * object was made. Returns null when neither applies. The suppliers are called lazily, so
         * at most one container is built per call.
         */
        default <T extends ResourceLoader> T createContainer(Class<?> c, Supplier<T> supplier, Supplier<T> supplier1) {
            ResourceLoader model = null;
            if (c.isAssignableFrom(getModelClass())) {
                model = supplier.get();
                model.init();
            } else if (supplier1 != null) {
                model = supplier1.get();
                model.init();
            }
            // Unchecked cast: T is inferred from the call site, so the suppliers must produce
            // objects of that type.
            return (T) model;
        }
    }

    public static interface StackableModelDef extends GroupedModelDef {

        /**
         * Builds the base chassis for a stackable family; P1 and Px return null when the model
         * class is not the kind that owns a chassis.
         */
        public AdcBaseChassis createBase();
    }

    /**
     * Drive definitions grouped by series, each with a numeric id that createGsDrive reaches by
     * adding an offset to a series base from groupBaseIds. These constants have no PLC-family
     * behaviour, so they use ModelDef's defaults for accepts and allows.
     */
    public static enum GSModelDef implements ModelDef {
        GS1_10P2(0x1100, AdcModule_GS1_10P2.class, ModuleCategory.GS1),
        GS1_10P5(0x1101, AdcModule_GS1_10P5.class, ModuleCategory.GS1),
        GS1_20P2(0x1102, AdcModule_GS1_20P2.class, ModuleCategory.GS1),
        GS1_20P5(0x1103, AdcModule_GS1_20P5.class, ModuleCategory.GS1),
        GS1_21P0(0x1104, AdcModule_GS1_21P0.class, ModuleCategory.GS1),
        GS1_22P0(0x1105, AdcModule_GS1_22P0.class, ModuleCategory.GS1),
        GS2_10P2(4621, AdcModule_GS2_10P2.class, ModuleCategory.GS2),
        GS2_10P5(4622, AdcModule_GS2_10P5.class, ModuleCategory.GS2),
        GS2_11P0(4623, AdcModule_GS2_11P0.class, ModuleCategory.GS2),
        GS2_20P5(0x1200, AdcModule_GS2_20P5.class, ModuleCategory.GS2),
        GS2_21P0(0x1201, AdcModule_GS2_21P0.class, ModuleCategory.GS2),
        GS2_22P0(0x1202, AdcModule_GS2_22P0.class, ModuleCategory.GS2),
        GS2_23P0(0x1203, AdcModule_GS2_23P0.class, ModuleCategory.GS2),
        GS2_25P0(0x1204, AdcModule_GS2_25P0.class, ModuleCategory.GS2),
        GS2_27P5(0x1205, AdcModule_GS2_27P5.class, ModuleCategory.GS2),
        GS2_41P0(0x1207, AdcModule_GS2_41P0.class, ModuleCategory.GS2),
        GS2_42P0(0x1208, AdcModule_GS2_42P0.class, ModuleCategory.GS2),
        GS2_43P0(0x1209, AdcModule_GS2_43P0.class, ModuleCategory.GS2),
        GS2_45P0(0x120A, AdcModule_GS2_45P0.class, ModuleCategory.GS2),
        GS2_47P5(0x120B, AdcModule_GS2_47P5.class, ModuleCategory.GS2),
        GS2_4010(0x120C, AdcModule_GS2_4010.class, ModuleCategory.GS2),
        GS2_51P0(4629, AdcModule_GS2_51P0.class, ModuleCategory.GS2),
        GS2_52P0(4630, AdcModule_GS2_52P0.class, ModuleCategory.GS2),
        GS2_53P0(4631, AdcModule_GS2_53P0.class, ModuleCategory.GS2),
        GS2_55P0(4632, AdcModule_GS2_55P0.class, ModuleCategory.GS2),
        GS2_57P5(4633, AdcModule_GS2_57P5.class, ModuleCategory.GS2),
        GS2_5010(4634, AdcModule_GS2_5010.class, ModuleCategory.GS2),
        GS3_21P0(0x1300, AdcModule_GS3_21P0.class, ModuleCategory.GS3),
        GS3_22P0(0x1301, AdcModule_GS3_22P0.class, ModuleCategory.GS3),
        GS3_23P0(0x1302, AdcModule_GS3_23P0.class, ModuleCategory.GS3),
        GS3_25P0(0x1303, AdcModule_GS3_25P0.class, ModuleCategory.GS3),
        GS3_27P5(0x1304, AdcModule_GS3_27P5.class, ModuleCategory.GS3),
        GS3_2010(0x1305, AdcModule_GS3_2010.class, ModuleCategory.GS3),
        GS3_2015(0x1306, AdcModule_GS3_2015.class, ModuleCategory.GS3),
        GS3_2020(0x1307, AdcModule_GS3_2020.class, ModuleCategory.GS3),
        GS3_2025(0x1308, AdcModule_GS3_2025.class, ModuleCategory.GS3),
        GS3_2030(0x1309, AdcModule_GS3_2030.class, ModuleCategory.GS3),
        GS3_2040(0x130A, AdcModule_GS3_2040.class, ModuleCategory.GS3),
        GS3_2050(0x130B, AdcModule_GS3_2050.class, ModuleCategory.GS3),
        GS3_41P0(0x130C, AdcModule_GS3_41P0.class, ModuleCategory.GS3),
        GS3_42P0(0x130D, AdcModule_GS3_42P0.class, ModuleCategory.GS3),
        GS3_43P0(0x130E, AdcModule_GS3_43P0.class, ModuleCategory.GS3),
        GS3_45P0(0x130F, AdcModule_GS3_45P0.class, ModuleCategory.GS3),
        GS3_47P5(0x1310, AdcModule_GS3_47P5.class, ModuleCategory.GS3),
        GS3_4010(0x1311, AdcModule_GS3_4010.class, ModuleCategory.GS3),
        GS3_4015(0x1312, AdcModule_GS3_4015.class, ModuleCategory.GS3),
        GS3_4020(0x1313, AdcModule_GS3_4020.class, ModuleCategory.GS3),
        GS3_4025(0x1314, AdcModule_GS3_4025.class, ModuleCategory.GS3),
        GS3_4030(0x1315, AdcModule_GS3_4030.class, ModuleCategory.GS3),
        GS3_4040(0x1316, AdcModule_GS3_4040.class, ModuleCategory.GS3),
        GS3_4050(0x1317, AdcModule_GS3_4050.class, ModuleCategory.GS3),
        GS3_4060(0x1318, AdcModule_GS3_4060.class, ModuleCategory.GS3),
        GS3_4075(0x1319, AdcModule_GS3_4075.class, ModuleCategory.GS3),
        GS3_4100(0x131A, AdcModule_GS3_4100.class, ModuleCategory.GS3),
        GS4_21P0(0x1400, AdcModule_GS4_21P0.class, ModuleCategory.GS4),
        GS4_22P0(0x1401, AdcModule_GS4_22P0.class, ModuleCategory.GS4),
        GS4_23P0(0x1402, AdcModule_GS4_23P0.class, ModuleCategory.GS4),
        GS4_25P0(0x1403, AdcModule_GS4_25P0.class, ModuleCategory.GS4),
        GS4_27P5(0x1404, AdcModule_GS4_27P5.class, ModuleCategory.GS4),
        GS4_2010(0x1405, AdcModule_GS4_2010.class, ModuleCategory.GS4),
        GS4_2015(0x1406, AdcModule_GS4_2015.class, ModuleCategory.GS4),
        GS4_2020(0x1407, AdcModule_GS4_2020.class, ModuleCategory.GS4),
        GS4_2025(0x1408, AdcModule_GS4_2025.class, ModuleCategory.GS4),
        GS4_2030(0x1409, AdcModule_GS4_2030.class, ModuleCategory.GS4),
        GS4_2040(0x140A, AdcModule_GS4_2040.class, ModuleCategory.GS4),
        GS4_2050(0x140B, AdcModule_GS4_2050.class, ModuleCategory.GS4),
        GS4_2060(0x140C, AdcModule_GS4_2060.class, ModuleCategory.GS4),
        GS4_2075(0x140D, AdcModule_GS4_2075.class, ModuleCategory.GS4),
        GS4_2100(0x140E, AdcModule_GS4_2100.class, ModuleCategory.GS4),
        GS4_41P0(0x140F, AdcModule_GS4_41P0.class, ModuleCategory.GS4),
        GS4_42P0(0x1410, AdcModule_GS4_42P0.class, ModuleCategory.GS4),
        GS4_43P0(0x1411, AdcModule_GS4_43P0.class, ModuleCategory.GS4),
        GS4_45P0(0x1412, AdcModule_GS4_45P0.class, ModuleCategory.GS4),
        GS4_47P5(0x1413, AdcModule_GS4_47P5.class, ModuleCategory.GS4),
        GS4_4010(0x1414, AdcModule_GS4_4010.class, ModuleCategory.GS4),
        GS4_4015(0x1415, AdcModule_GS4_4015.class, ModuleCategory.GS4),
        GS4_4020(0x1416, AdcModule_GS4_4020.class, ModuleCategory.GS4),
        GS4_4025(0x1417, AdcModule_GS4_4025.class, ModuleCategory.GS4),
        GS4_4030(0x1418, AdcModule_GS4_4030.class, ModuleCategory.GS4),
        GS4_4040(0x1419, AdcModule_GS4_4040.class, ModuleCategory.GS4),
        GS4_4050(0x141A, AdcModule_GS4_4050.class, ModuleCategory.GS4),
        GS4_4060(0x141B, AdcModule_GS4_4060.class, ModuleCategory.GS4),
        GS4_4075(0x141C, AdcModule_GS4_4075.class, ModuleCategory.GS4),
        GS4_4100(0x141D, AdcModule_GS4_4100.class, ModuleCategory.GS4),
        GS4_4125(0x141E, AdcModule_GS4_4125.class, ModuleCategory.GS4),
        GS4_4150(0x141F, AdcModule_GS4_4150.class, ModuleCategory.GS4),
        GS4_4175(0x1420, AdcModule_GS4_4175.class, ModuleCategory.GS4),
        GS4_4200(0x1421, AdcModule_GS4_4200.class, ModuleCategory.GS4),
        GS4_4250(0x1422, AdcModule_GS4_4250.class, ModuleCategory.GS4),
        GS4_4300(0x1423, AdcModule_GS4_4300.class, ModuleCategory.GS4),
        /**
         * Ids from here on are plain decimal values that createGsDrive reaches from groups 5 and
         * 6. For example, group 5's base 0x150000 (1376256) plus offset 102 gives 1376358, this
         * constant's id.
         */
        GS21_10P2(1376358, AdcModule_GS21_10P2.class, ModuleCategory.GS20),
        GS21_10P5(1376359, AdcModule_GS21_10P5.class, ModuleCategory.GS20),
        GS21_11P0(1376360, AdcModule_GS21_11P0.class, ModuleCategory.GS20),
        GS21_20P2(1376558, AdcModule_GS21_20P2.class, ModuleCategory.GS20),
        GS21_20P5(1376559, AdcModule_GS21_20P5.class, ModuleCategory.GS20),
        GS21_21P0(1376560, AdcModule_GS21_21P0.class, ModuleCategory.GS20),
        GS21_22P0(1376561, AdcModule_GS21_22P0.class, ModuleCategory.GS20),
        GS21_23P0(1376562, AdcModule_GS21_23P0.class, ModuleCategory.GS20),
        GS23_20P2(1376458, AdcModule_GS23_20P2.class, ModuleCategory.GS20),
        GS23_20P5(1376459, AdcModule_GS23_20P5.class, ModuleCategory.GS20),
        GS23_21P0(1376460, AdcModule_GS23_21P0.class, ModuleCategory.GS20),
        GS23_22P0(1376461, AdcModule_GS23_22P0.class, ModuleCategory.GS20),
        GS23_23P0(1376462, AdcModule_GS23_23P0.class, ModuleCategory.GS20),
        GS23_25P0(1376463, AdcModule_GS23_25P0.class, ModuleCategory.GS20),
        GS23_27P5(1376464, AdcModule_GS23_27P5.class, ModuleCategory.GS20),
        GS23_2010(1376465, AdcModule_GS23_2010.class, ModuleCategory.GS20),
        GS23_2015(1376466, AdcModule_GS23_2015.class, ModuleCategory.GS20),
        GS23_2020(1376467, AdcModule_GS23_2020.class, ModuleCategory.GS20),
        GS23_40P5(1376659, AdcModule_GS23_40P5.class, ModuleCategory.GS20),
        GS23_41P0(1376660, AdcModule_GS23_41P0.class, ModuleCategory.GS20),
        GS23_42P0(1376661, AdcModule_GS23_42P0.class, ModuleCategory.GS20),
        GS23_43P0(1376662, AdcModule_GS23_43P0.class, ModuleCategory.GS20),
        GS23_45P0(1376663, AdcModule_GS23_45P0.class, ModuleCategory.GS20),
        GS23_47P5(1376664, AdcModule_GS23_47P5.class, ModuleCategory.GS20),
        GS23_4010(1376665, AdcModule_GS23_4010.class, ModuleCategory.GS20),
        GS23_4015(1376666, AdcModule_GS23_4015.class, ModuleCategory.GS20),
        GS23_4020(1376667, AdcModule_GS23_4020.class, ModuleCategory.GS20),
        GS23_4025(1376668, AdcModule_GS23_4025.class, ModuleCategory.GS20),
        GS23_4030(1376669, AdcModule_GS23_4030.class, ModuleCategory.GS20),
        GS23_51P0(1376760, AdcModule_GS23_51P0.class, ModuleCategory.GS20),
        GS23_52P0(1376761, AdcModule_GS23_52P0.class, ModuleCategory.GS20),
        GS23_53P0(1376762, AdcModule_GS23_53P0.class, ModuleCategory.GS20),
        GS23_55P0(1376763, AdcModule_GS23_55P0.class, ModuleCategory.GS20),
        GS23_57P5(1376764, AdcModule_GS23_57P5.class, ModuleCategory.GS20),
        GS23_5010(1376765, AdcModule_GS23_5010.class, ModuleCategory.GS20),
        /**
         * The X variants repeat the ids of the matching GS21 and GS23 constants, so each of those
         * ids maps to a two-entry list. getModelDef(int) walks the list in ordinal order and
         * returns the first available entry, which is the earlier non-X constant whenever that one
         * is available.
         */
        GS21X_20P5(1376559, AdcModule_GS21X_20P5.class, ModuleCategory.GS20),
        GS21X_21P0(1376560, AdcModule_GS21X_21P0.class, ModuleCategory.GS20),
        GS21X_22P0(1376561, AdcModule_GS21X_22P0.class, ModuleCategory.GS20),
        GS21X_23P0(1376562, AdcModule_GS21X_23P0.class, ModuleCategory.GS20),
        GS23X_20P5(1376459, AdcModule_GS23X_20P5.class, ModuleCategory.GS20),
        GS23X_21P0(1376460, AdcModule_GS23X_21P0.class, ModuleCategory.GS20),
        GS23X_22P0(1376461, AdcModule_GS23X_22P0.class, ModuleCategory.GS20),
        GS23X_23P0(1376462, AdcModule_GS23X_23P0.class, ModuleCategory.GS20),
        GS23X_25P0(1376463, AdcModule_GS23X_25P0.class, ModuleCategory.GS20),
        GS23X_27P5(1376464, AdcModule_GS23X_27P5.class, ModuleCategory.GS20),
        GS23X_40P5(1376659, AdcModule_GS23X_40P5.class, ModuleCategory.GS20),
        GS23X_41P0(1376660, AdcModule_GS23X_41P0.class, ModuleCategory.GS20),
        GS23X_42P0(1376661, AdcModule_GS23X_42P0.class, ModuleCategory.GS20),
        GS23X_43P0(1376662, AdcModule_GS23X_43P0.class, ModuleCategory.GS20),
        GS23X_45P0(1376663, AdcModule_GS23X_45P0.class, ModuleCategory.GS20),
        GS23X_47P5(1376664, AdcModule_GS23X_47P5.class, ModuleCategory.GS20),
        GS23X_4010(1376665, AdcModule_GS23X_4010.class, ModuleCategory.GS20),
        GS31_20P5(1442095, AdcModule_GS31_20P5.class, ModuleCategory.GS30),
        GS31_21P0(1442096, AdcModule_GS31_21P0.class, ModuleCategory.GS30),
        GS31_22P0(1442097, AdcModule_GS31_22P0.class, ModuleCategory.GS30),
        GS31_23P0(1442098, AdcModule_GS31_23P0.class, ModuleCategory.GS30),
        GS33_20P5(1441995, AdcModule_GS33_20P5.class, ModuleCategory.GS30),
        GS33_21P0(1441996, AdcModule_GS33_21P0.class, ModuleCategory.GS30),
        GS33_22P0(1441997, AdcModule_GS33_22P0.class, ModuleCategory.GS30),
        GS33_23P0(1441998, AdcModule_GS33_23P0.class, ModuleCategory.GS30),
        GS33_25P0(1441999, AdcModule_GS33_25P0.class, ModuleCategory.GS30),
        GS33_27P5(1442000, AdcModule_GS33_27P5.class, ModuleCategory.GS30),
        GS33_2010(1442001, AdcModule_GS33_2010.class, ModuleCategory.GS30),
        GS33_2015(1442002, AdcModule_GS33_2015.class, ModuleCategory.GS30),
        GS33_2020(1442003, AdcModule_GS33_2020.class, ModuleCategory.GS30),
        GS33_2025(1442004, AdcModule_GS33_2025.class, ModuleCategory.GS30),
        GS33_2030(1442005, AdcModule_GS33_2030.class, ModuleCategory.GS30),
        GS33_2040(1442006, AdcModule_GS33_2040.class, ModuleCategory.GS30),
        GS33_2050(1442007, AdcModule_GS33_2050.class, ModuleCategory.GS30),
        GS33_40P5(1442195, AdcModule_GS33_40P5.class, ModuleCategory.GS30),
        GS33_41P0(1442196, AdcModule_GS33_41P0.class, ModuleCategory.GS30),
        GS33_42P0(1442197, AdcModule_GS33_42P0.class, ModuleCategory.GS30),
        GS33_43P0(1442198, AdcModule_GS33_43P0.class, ModuleCategory.GS30),
        GS33_45P0(1442199, AdcModule_GS33_45P0.class, ModuleCategory.GS30),
        GS33_47P5(1442200, AdcModule_GS33_47P5.class, ModuleCategory.GS30),
        GS33_4010(1442201, AdcModule_GS33_4010.class, ModuleCategory.GS30),
        GS33_4015(1442202, AdcModule_GS33_4015.class, ModuleCategory.GS30),
        GS33_4020(1442203, AdcModule_GS33_4020.class, ModuleCategory.GS30),
        GS33_4025(1442204, AdcModule_GS33_4025.class, ModuleCategory.GS30),
        GS33_4030(1442205, AdcModule_GS33_4030.class, ModuleCategory.GS30),
        GS33_4040(1442206, AdcModule_GS33_4040.class, ModuleCategory.GS30),
        GS33_4050(1442207, AdcModule_GS33_4050.class, ModuleCategory.GS30),
        GS33_4060(1442208, AdcModule_GS33_4060.class, ModuleCategory.GS30),
        GS33_4075(1442209, AdcModule_GS33_4075.class, ModuleCategory.GS30),
        GS33_4100(1442210, AdcModule_GS33_4100.class, ModuleCategory.GS30);

        private int id;
        private Class<? extends ResourceLoader> modelCls;
        private ModuleCategory cat;
        /**
         * Decided once in the constructor, so a feature flag changed later does not alter a
         * constant that is already built.
         */
        private Availability availability;

        private GSModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat) {
            this.id = id;
            this.modelCls = modelCls;
            this.cat = cat;
            // GS20 constants become Reserved when the GS20 feature is off; every other category
            // starts as Mutable.
            this.availability = (cat == ModuleCategory.GS20 && !Feature.GS20.isEnabled()) ? Availability.Reserved : Availability.Mutable;
            // Applied after the line above so that GS30 is gated by its own flag; no category is
            // affected by both checks.
            if (cat == ModuleCategory.GS30 && !Feature.GS30.isEnabled()) {
                this.availability = Availability.Reserved;
            }
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getGroupName() {
            return "gs";
        }

        @Override
        public boolean isAvailable() {
            return availability.isAvailable();
        }

        @Override
        public boolean isMutable() {
            return availability.isMutable();
        }

        @Override
        public String getLabel() {
            return cat.toString();
        }

        /**
         * Shows the hyphenated part number, for example "GS2-23P0" for GS2_23P0.
         */
        @Override
        public String toString() {
            return getPartNumber();
        }
    }

    /**
     * Third PLC family. Each constant carries an id, model class, category, availability and an
     * equivalent definition. The family allows P3 and P2 definitions, though some CPU constants
     * narrow this to P3 only.
     */
    public static enum P3ModelDef implements GroupedModelDef, PlcModelDef {
        P3_03B(-1476329725, AdcChassis_P3_03B.class, ModuleCategory.BASE),
        P3_05B(-1476329723, AdcChassis_P3_05B.class, ModuleCategory.BASE),
        P3_08B(-1476329720, AdcChassis_P3_08B.class, ModuleCategory.BASE),
        P3_11B(-1476329717, AdcChassis_P3_11B.class, ModuleCategory.BASE),
        /**
         * This constant body overrides the family-wide allows so that only P3 definitions pass,
         * not P2. The body makes the constant an anonymous subclass, but getDeclaringClass still
         * reports P3ModelDef, so the registry and accepts treat it as a normal member.
         */
        P3_550(1744895746, AdcModule_P3_550.class, ModuleCategory.CPU) {
            public boolean allows(Class<? extends ModelDef> c) {
                return P3ModelDef.class.isAssignableFrom(c);
            }
        },
        /**
         * Passes P3_550 as its equivalent, so getEquivalent returns P3_550 for this constant while
         * it keeps its own id and model class.
         */
        P3_550E(1744895747, AdcModule_P3_550E.class, ModuleCategory.CPU, P3_550) {
            public boolean allows(Class<? extends ModelDef> c) {
                return P3ModelDef.class.isAssignableFrom(c);
            }
        },
        P3_530(1744895745, AdcModule_P3_530.class, ModuleCategory.CPU) {
            public boolean allows(Class<? extends ModelDef> c) {
                return P3ModelDef.class.isAssignableFrom(c);
            }
        },
        /**
         * Mutable when the PROFIRE feature is enabled at class initialization, Reserved otherwise.
         */
        P3_622(1744895749, AdcModule_P3_622.class, ModuleCategory.CPU, Feature.PROFIRE),
        P3_RS(2013331202, AdcModule_P3_RS.class, ModuleCategory.RS),
        P3_RX(2013331203, AdcModule_P3_RX.class, ModuleCategory.RS),
        /**
         * Reserved constants stay in the registry maps, but isAvailable is false, so the id
         * lookups and the list builders skip them.
         */
        P3_RX1(2013331206, AdcModule_P3_RX1.class, ModuleCategory.RS, Availability.Reserved),
        /**
         * Immutable keeps the definition available but makes isMutable false, so
         * getModelDefList(true) leaves it out.
         */
        P3_EX(2013331201, AdcModule_P3_EX.class, ModuleCategory.EX, Availability.Immutable),
        P3_08ND3S(77594625, AdcModule_P3_08ND3S.class, ModuleCategory.DIN),
        P3_16ND3(85983234, AdcModule_P3_16ND3.class, ModuleCategory.DIN),
        P3_32ND3(98566147, AdcModule_P3_32ND3.class, ModuleCategory.DIN),
        P3_64ND3(113246212, AdcModule_P3_64ND3.class, ModuleCategory.DIN),
        P3_08NAS(77594629, AdcModule_P3_08NAS.class, ModuleCategory.DIN),
        P3_16NA(85983238, AdcModule_P3_16NA.class, ModuleCategory.DIN),
        P3_16SIM(85983239, AdcModule_P3_16SIM.class, ModuleCategory.DIN),
        P3_08TD1S(335872001, AdcModule_P3_08TD1S.class, ModuleCategory.DOUT),
        P3_08TD2S(335872002, AdcModule_P3_08TD2S.class, ModuleCategory.DOUT),
        P3_08TD1SF(335872003, AdcModule_P3_08TD1SF.class, ModuleCategory.DOUT, Availability.Reserved),
        P3_08TD2SF(335872004, AdcModule_P3_08TD2SF.class, ModuleCategory.DOUT, Availability.Reserved),
        P3_16TD1(336134149, AdcModule_P3_16TD1.class, ModuleCategory.DOUT),
        P3_16TD2(336134150, AdcModule_P3_16TD2.class, ModuleCategory.DOUT),
        P3_16TD3P(336134162, AdcModule_P3_16TD3P.class, ModuleCategory.DOUT),
        P3_16TD1F(336134151, AdcModule_P3_16TD1F.class, ModuleCategory.DOUT, Availability.Reserved),
        P3_16TD2F(336134152, AdcModule_P3_16TD2F.class, ModuleCategory.DOUT, Availability.Reserved),
        P3_32TD1(336527369, AdcModule_P3_32TD1.class, ModuleCategory.DOUT),
        P3_32TD2(336527370, AdcModule_P3_32TD2.class, ModuleCategory.DOUT),
        P3_64TD1(336986123, AdcModule_P3_64TD1.class, ModuleCategory.DOUT),
        P3_64TD2(336986124, AdcModule_P3_64TD2.class, ModuleCategory.DOUT),
        P3_08TAS(335872013, AdcModule_P3_08TAS.class, ModuleCategory.DOUT),
        P3_16TA(336134158, AdcModule_P3_16TA.class, ModuleCategory.DOUT),
        P3_08TRS(335872015, AdcModule_P3_08TRS.class, ModuleCategory.DOUT),
        P3_08TRS_1(335872016, AdcModule_P3_08TRS_1.class, ModuleCategory.DOUT),
        P3_16TR(336134161, AdcModule_P3_16TR.class, ModuleCategory.DOUT),
        P3_32TD1P(336527379, AdcModule_P3_32TD1P.class, ModuleCategory.DOUT, Availability.Reserved),
        P3_32TD2P(336527380, AdcModule_P3_32TD2P.class, ModuleCategory.DOUT, Availability.Reserved),
        /**
         * TestMutable constants are mutable, but available only while AdcSystem.avm() returns
         * true.
         */
        P3_PWM(335803393, AdcModule_P3_PWM.class, ModuleCategory.DOUT, Availability.TestMutable),
        P3_04ADS(878728449, AdcModule_P3_04ADS.class, ModuleCategory.AIN),
        P3_08AD(882922754, AdcModule_P3_08AD.class, ModuleCategory.AIN),
        P3_16AD_1(891311364, AdcModule_P3_16AD_1.class, ModuleCategory.AIN),
        P3_16AD_2(891311365, AdcModule_P3_16AD_2.class, ModuleCategory.AIN),
        P3_08RTD(882922758, AdcModule_P3_08RTD.class, ModuleCategory.AIN),
        P3_08THM(882922759, AdcModule_P3_08THM.class, ModuleCategory.AIN),
        P3_04DA(1141069057, AdcModule_P3_04DA.class, ModuleCategory.AOUT),
        P3_06DAS_1(1141134595, AdcModule_P3_06DAS_1.class, ModuleCategory.AOUT),
        P3_06DAS_2(1141134596, AdcModule_P3_06DAS_2.class, ModuleCategory.AOUT),
        P3_16DA_1(1141462277, AdcModule_P3_16DA_1.class, ModuleCategory.AOUT),
        P3_16DA_2(1141462278, AdcModule_P3_16DA_2.class, ModuleCategory.AOUT),
        P3_08DA_1(1141200130, AdcModule_P3_08DA_1.class, ModuleCategory.AOUT),
        P3_08DA_2(1141200135, AdcModule_P3_08DA_2.class, ModuleCategory.AOUT),
        P3_8AD4DA_1(1420011265, AdcModule_P3_8AD4DA_1.class, ModuleCategory.ACOMBO),
        P3_8AD4DA_2(1420013314, AdcModule_P3_8AD4DA_2.class, ModuleCategory.ACOMBO),
        P3_ESCM(2013331204, AdcModule_P3_ESCM.class, ModuleCategory.SPCLTY, Availability.TestMutable),
        P3_SCM(2013331205, AdcModule_P3_SCM.class, ModuleCategory.SPCLTY),
        P3_HSI(-1961296127, AdcModule_P3_HSI.class, ModuleCategory.SPCLTY),
        P3_HSO(-1961296126, AdcModule_P3_HSO.class, ModuleCategory.SPCLTY);

        private int id;
        /**
         * Defaults to the constant itself and is replaced only by the constructor that takes an
         * equivalent.
         */
        private P3ModelDef equivalent;
        private Class<? extends ResourceLoader> modelCls;
        private Availability availability;
        private ModuleCategory cat;

        private P3ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat) {
            this(id, modelCls, cat, Availability.Mutable);
        }

        private P3ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, P3ModelDef equivalent) {
            this(id, modelCls, cat, Availability.Mutable);
            // The delegated constructor has already set equivalent to this; the assignment here
            // replaces it with the argument.
            this.equivalent = equivalent;
        }

        private P3ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, Availability availability) {
            this.id = id;
            this.modelCls = modelCls;
            this.availability = availability;
            this.cat = cat;
            // The self-reference makes getEquivalent non-null for every P3 constant.
            this.equivalent = this;
        }

        private P3ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, Feature feature) {
            // The flag is read once, while the enum constants are created.
            this(id, modelCls, cat, feature.isEnabled() ? Availability.Mutable : Availability.Reserved);
        }

        @Override
        public Class<? extends PlcFamily> getPlcFamilyClass() {
            return AdcP3ModelObject.class;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public PlcModelDef getEquivalent() {
            return equivalent;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getGroupName() {
            return "p3";
        }

        @Override
        public boolean isAvailable() {
            return availability.isAvailable();
        }

        @Override
        public boolean isMutable() {
            return availability.isMutable();
        }

        @Override
        public boolean isUniversal() {
            // Universal for every category except CPU, remote slave and expansion.
            return cat != ModuleCategory.CPU && cat != ModuleCategory.RS && cat != ModuleCategory.EX;
        }

        @Override
        public boolean isCategoryVisible() {
            return cat.isVisible();
        }

        @Override
        public String getLogo() {
            return "Productivity3000";
        }

        /**
         * Family-wide rule that allows P3 and P2 definitions; the CPU constants with bodies
         * override it.
         */
        public boolean allows(Class<? extends ModelDef> c) {
            return P3ModelDef.class.isAssignableFrom(c) || P2ModelDef.class.isAssignableFrom(c);
        }

        @Override
        public String getLabel() {
            return cat.toString();
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    /**
     * Second PLC family. Its base chassis constants carry alternate ids, which the static
     * initializer maps to the same definition list as the primary id. The family allows P2 and P1
     * definitions.
     */
    public static enum P2ModelDef implements GroupedModelDef, PlcModelDef {
        /**
         * The trailing number is an alternate id, so both getModelDef(-1476329660) and
         * getModelDef(-1476329628) resolve to this constant.
         */
        P2_04B(-1476329660, AdcChassis_P2_04B.class, ModuleCategory.BASE, -1476329628),
        P2_07B(-1476329657, AdcChassis_P2_07B.class, ModuleCategory.BASE, -1476329625),
        P2_11B(-1476329653, AdcChassis_P2_11B.class, ModuleCategory.BASE, -1476329621),
        P2_15B(-1476329649, AdcChassis_P2_15B.class, ModuleCategory.BASE, -1476329617),
        P2_550(1744895810, AdcModule_P2_550.class, ModuleCategory.CPU),
        P2_622(1744895811, AdcModule_P2_622.class, ModuleCategory.CPU, Feature.PROFIRE),
        P2_722(1744895812, AdcModule_P2_722.class, ModuleCategory.CPU, Availability.Reserved),
        P2_RS(2013331266, AdcModule_P2_RS.class, ModuleCategory.RS),
        P2_RX(2013331267, AdcModule_P2_RX.class, ModuleCategory.RS, Availability.TestMutable),
        P2_08NAS(77594693, AdcModule_P2_08NAS.class, ModuleCategory.DIN),
        P2_08ND3(77594689, AdcModule_P2_08ND3.class, ModuleCategory.DIN),
        P2_08ND3_1(77594699, AdcModule_P2_08ND3_1.class, ModuleCategory.DIN),
        P2_08NE3(77594696, AdcModule_P2_08NE3.class, ModuleCategory.DIN),
        P2_08SIM(77594695, AdcModule_P2_08SIM.class, ModuleCategory.DIN),
        P2_16NA(85983302, AdcModule_P2_16NA.class, ModuleCategory.DIN),
        P2_16ND3(85983298, AdcModule_P2_16ND3.class, ModuleCategory.DIN),
        P2_16ND3_1(85983308, AdcModule_P2_16ND3_1.class, ModuleCategory.DIN),
        P2_16ND_TTL(85983299, AdcModule_P2_16ND_TTL.class, ModuleCategory.DIN),
        P2_16NE3(85983305, AdcModule_P2_16NE3.class, ModuleCategory.DIN),
        P2_32ND3(98566211, AdcModule_P2_32ND3.class, ModuleCategory.DIN),
        P2_32ND3_1(98566221, AdcModule_P2_32ND3_1.class, ModuleCategory.DIN),
        P2_32NE3(98566218, AdcModule_P2_32NE3.class, ModuleCategory.DIN),
        P2_06TRS(335806544, AdcModule_P2_06TRS.class, ModuleCategory.DOUT),
        P2_08TAS(335806541, AdcModule_P2_08TAS.class, ModuleCategory.DOUT),
        P2_08TRS(335806543, AdcModule_P2_08TRS.class, ModuleCategory.DOUT),
        P2_08TD1P(335806549, AdcModule_P2_08TD1P.class, ModuleCategory.DOUT),
        P2_08TD2P(335806550, AdcModule_P2_08TD2P.class, ModuleCategory.DOUT),
        P2_08TD1S(335872065, AdcModule_P2_08TD1S.class, ModuleCategory.DOUT),
        P2_08TD2S(335872066, AdcModule_P2_08TD2S.class, ModuleCategory.DOUT),
        P2_08TEPS(335872069, AdcModule_P2_08TEPS.class, ModuleCategory.DOUT),
        P2_15TD1(336069440, AdcModule_P2_15TD1.class, ModuleCategory.DOUT),
        P2_15TD2(336069441, AdcModule_P2_15TD2.class, ModuleCategory.DOUT),
        P2_16TA(335806542, AdcModule_P2_16TA.class, ModuleCategory.DOUT),
        P2_16TD1P(336134231, AdcModule_P2_16TD1P.class, ModuleCategory.DOUT),
        P2_16TD2P(336134232, AdcModule_P2_16TD2P.class, ModuleCategory.DOUT),
        P2_16TD3P(336134226, AdcModule_P2_16TD3P.class, ModuleCategory.DOUT, Availability.TestMutable),
        P2_16TD_TTL(336134211, AdcModule_P2_16TD_TTL.class, ModuleCategory.DOUT),
        P2_16TEP(336134210, AdcModule_P2_16TEP.class, ModuleCategory.DOUT),
        P2_16TR(335806545, AdcModule_P2_16TR.class, ModuleCategory.DOUT),
        P2_32TD1(336527433, AdcModule_P2_32TD1.class, ModuleCategory.DOUT, Availability.TestMutable),
        P2_32TD2(336527434, AdcModule_P2_32TD2.class, ModuleCategory.DOUT, Availability.TestMutable),
        P2_32TD1P(336527443, AdcModule_P2_32TD1P.class, ModuleCategory.DOUT),
        P2_32TD2P(336527444, AdcModule_P2_32TD2P.class, ModuleCategory.DOUT),
        P2_15CDD1(614793282, AdcModule_P2_15CDD1.class, ModuleCategory.DCOMBO),
        P2_15CDD2(614793283, AdcModule_P2_15CDD2.class, ModuleCategory.DCOMBO),
        P2_16CDR(614793281, AdcModule_P2_16CDR.class, ModuleCategory.DCOMBO),
        P2_16CAR(614793284, AdcModule_P2_16CAR.class, ModuleCategory.DCOMBO, Availability.Reserved),
        P2_04AD(878728513, AdcModule_P2_04AD.class, ModuleCategory.AIN),
        P2_04AD_1(878728516, AdcModule_P2_04AD_1.class, ModuleCategory.AIN, Feature.P2W4),
        P2_04AD_2(878728517, AdcModule_P2_04AD_2.class, ModuleCategory.AIN, Feature.P2W4),
        P2_04ADS_1(878728514, AdcModule_P2_04ADS_1.class, ModuleCategory.AIN, Availability.TestMutable),
        P2_04ADS_2(878728515, AdcModule_P2_04ADS_2.class, ModuleCategory.AIN, Availability.TestMutable),
        P2_06ADHS(1686113345, AdcModule_P2_06ADHS.class, ModuleCategory.AIN, Availability.Reserved),
        P2_08AD_1(882922820, AdcModule_P2_08AD_1.class, ModuleCategory.AIN),
        P2_08AD_2(882922821, AdcModule_P2_08AD_2.class, ModuleCategory.AIN),
        P2_08ADS_1(882922822, AdcModule_P2_08ADS_1.class, ModuleCategory.AIN),
        P2_08ADS_2(882922823, AdcModule_P2_08ADS_2.class, ModuleCategory.AIN),
        P2_08ADL_1(882922826, AdcModule_P2_08ADL_1.class, ModuleCategory.AIN),
        P2_08ADL_2(882922827, AdcModule_P2_08ADL_2.class, ModuleCategory.AIN),
        P2_06RTD(880825672, AdcModule_P2_06RTD.class, ModuleCategory.AIN),
        P2_08THM(882922825, AdcModule_P2_08THM.class, ModuleCategory.AIN),
        P2_08THMS(882922824, AdcModule_P2_08THMS.class, ModuleCategory.AIN),
        P2_08NTC(882936910, AdcModule_P2_08NTC.class, ModuleCategory.AIN),
        P2_16AD_1(891311430, AdcModule_P2_16AD_1.class, ModuleCategory.AIN),
        P2_16AD_2(891311431, AdcModule_P2_16AD_2.class, ModuleCategory.AIN),
        P2_16ADL_1(891311436, AdcModule_P2_16ADL_1.class, ModuleCategory.AIN),
        P2_16ADL_2(891311437, AdcModule_P2_16ADL_2.class, ModuleCategory.AIN),
        P2_04DA(1141069127, AdcModule_P2_04DA.class, ModuleCategory.AOUT),
        P2_04DA_1(1141069125, AdcModule_P2_04DA_1.class, ModuleCategory.AOUT, Feature.P2W4),
        P2_04DA_2(1141069126, AdcModule_P2_04DA_2.class, ModuleCategory.AOUT, Feature.P2W4),
        P2_04DAL_1(1141056588, AdcModule_P2_04DAL_1.class, ModuleCategory.AOUT),
        P2_04DAL_2(1141056589, AdcModule_P2_04DAL_2.class, ModuleCategory.AOUT),
        P2_04DAS_1(1141069123, AdcModule_P2_04DAS_1.class, ModuleCategory.AOUT, Availability.TestMutable),
        P2_04DAS_2(1141069124, AdcModule_P2_04DAS_2.class, ModuleCategory.AOUT, Availability.TestMutable),
        P2_04DAHS(1141055809, AdcModule_P2_04DAHS.class, ModuleCategory.AOUT, Availability.Reserved),
        P2_08DA_1(1141200193, AdcModule_P2_08DA_1.class, ModuleCategory.AOUT),
        P2_08DA_2(1141200194, AdcModule_P2_08DA_2.class, ModuleCategory.AOUT),
        P2_08DAL_1(1141200200, AdcModule_P2_08DAL_1.class, ModuleCategory.AOUT),
        P2_08DAL_2(1141200201, AdcModule_P2_08DAL_2.class, ModuleCategory.AOUT),
        P2_16DA_1(1141462341, AdcModule_P2_16DA_1.class, ModuleCategory.AOUT),
        P2_16DA_2(1141462342, AdcModule_P2_16DA_2.class, ModuleCategory.AOUT),
        P2_16DAL_1(1141462346, AdcModule_P2_16DAL_1.class, ModuleCategory.AOUT),
        P2_16DAL_2(1141462347, AdcModule_P2_16DAL_2.class, ModuleCategory.AOUT),
        P2_8AD4DA_1(1420011329, AdcModule_P2_8AD4DA_1.class, ModuleCategory.ACOMBO),
        P2_8AD4DA_2(1420013378, AdcModule_P2_8AD4DA_2.class, ModuleCategory.ACOMBO),
        P2_ESCM(2013331268, AdcModule_P2_ESCM.class, ModuleCategory.SPCLTY, Availability.TestMutable),
        P2_SCM(2013331269, AdcModule_P2_SCM.class, ModuleCategory.SPCLTY),
        P2_SCM2(2013331270, AdcModule_P2_SCM2.class, ModuleCategory.SPCLTY, Availability.Reserved),
        P2_HSI(-1961296063, AdcModule_P2_HSI.class, ModuleCategory.SPCLTY),
        P2_HSO(-1961296062, AdcModule_P2_HSO.class, ModuleCategory.SPCLTY),
        /**
         * The enum name and model class name differ here: the part number is "P2-04PWM" while the
         * model class is AdcModule_P2_PWM.
         */
        P2_04PWM(335803457, AdcModule_P2_PWM.class, ModuleCategory.SPCLTY, Feature.P2W4),
        P2_02HSC(883270721, AdcModule_P2_HSC.class, ModuleCategory.SPCLTY, Feature.P2W4),
        P2_02LC(883270722, AdcModule_P2_02LC.class, ModuleCategory.SPCLTY, Feature.P2_02LC);

        private int id;
        /**
         * Null for every constant built without alternate ids; getAltIds passes that null on, and
         * the initializer then skips alias registration.
         */
        private List<Integer> altIds;
        private Class<? extends ResourceLoader> modelCls;
        private Availability availability;
        private ModuleCategory cat;
        private P2ModelDef equivalent;

        private P2ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat) {
            this(id, modelCls, cat, Availability.Mutable);
        }

        /**
         * Varargs overload for constants with alternate ids. Calls with only three arguments
         * resolve to the fixed three-argument constructor, because Java prefers a non-varargs
         * match.
         */
        private P2ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, int... ids) {
            this(id, modelCls, cat, Availability.Mutable);
            // Boxes the ints into a new list; for example, one trailing id gives a one-element
            // list.
            this.altIds = IntStream.of(ids).boxed().collect(Collectors.toList());
        }

        private P2ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, Availability availability) {
            this.id = id;
            this.modelCls = modelCls;
            this.availability = availability;
            this.cat = cat;
        }

        private P2ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, Feature feature) {
            this(id, modelCls, cat, feature.isEnabled() ? Availability.Mutable : Availability.Reserved);
        }

        @Override
        public Class<? extends PlcFamily> getPlcFamilyClass() {
            return AdcP2ModelObject.class;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public PlcModelDef getEquivalent() {
            // Falls back to the constant itself when equivalent is null.
            return equivalent == null ? this : equivalent;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public List<Integer> getAltIds() {
            return altIds;
        }

        @Override
        public String getGroupName() {
            return "p2";
        }

        @Override
        public boolean isAvailable() {
            return availability.isAvailable();
        }

        @Override
        public boolean isMutable() {
            return availability.isMutable();
        }

        @Override
        public boolean isUniversal() {
            // Unlike P3, the expansion category is not excluded here; only CPU and remote slave
            // are non-universal.
            return cat != ModuleCategory.CPU && cat != ModuleCategory.RS;
        }

        @Override
        public boolean isCategoryVisible() {
            return cat.isVisible();
        }

        @Override
        public String getLogo() {
            return "Productivity2000";
        }

        /**
         * Allows P2 and P1 definitions, continuing the chain in which P3 allows P3 and P2.
         */
        public boolean allows(Class<? extends ModelDef> c) {
            return P2ModelDef.class.isAssignableFrom(c) || P1ModelDef.class.isAssignableFrom(c);
        }

        @Override
        public String getLabel() {
            return cat.toString();
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    /**
     * First PLC family, which is also stackable: besides the group container from GroupedModelDef,
     * it can build a P1 chassis as its base. Many constants are gated by feature flags and become
     * Reserved when their flag is off.
     */
    public static enum P1ModelDef implements PlcModelDef, StackableModelDef {
        /**
         * The base chassis is Immutable: available, but reported as not mutable.
         */
        P1_00B(-1476329600, P1Chassis.class, ModuleCategory.BASE, Availability.Immutable),
        P1_00AC(-1744765056, AdcModule_P1_00AC.class, ModuleCategory.PS, Availability.Reserved),
        P1_01AC(-1744765055, AdcModule_P1_01AC.class, ModuleCategory.PS),
        P1_01DC(-1744765051, AdcModule_P1_01DC.class, ModuleCategory.PS),
        P1_01DCAC(-1744765047, AdcModule_P1_01DCAC.class, ModuleCategory.PS, Availability.Reserved),
        P1_02AC(-1744765054, AdcModule_P1_02AC.class, ModuleCategory.PS),
        P1_02DC(-1744765050, AdcModule_P1_02DC.class, ModuleCategory.PS, Availability.Reserved),
        P1_02DCAC(-1744765046, AdcModule_P1_02DCAC.class, ModuleCategory.PS, Availability.Reserved),
        P1_01POE(-1744699519, AdcModule_P1_01POE.class, ModuleCategory.PS, Availability.Reserved),
        P1_02POE(-1744699518, AdcModule_P1_02POE.class, ModuleCategory.PS, Availability.Reserved),
        P1_412(1744895877, AdcModule_P1_412.class, ModuleCategory.CPU),
        P1_520(1744895873, AdcModule_P1_520.class, ModuleCategory.CPU, Availability.Reserved),
        P1_540(1744895874, AdcModule_P1_540.class, ModuleCategory.CPU),
        P1_550(1744895875, AdcModule_P1_550.class, ModuleCategory.CPU),
        P1_550HS(1744895876, AdcModule_P1_550HS.class, ModuleCategory.CPU, Availability.Reserved),
        P1_622(1744895879, AdcModule_P1_622.class, ModuleCategory.CPU, Feature.PROFIRE),
        P1_1011_26DR(1699086211, AdcModule_P1_1011_26DR.class, ModuleCategory.BRICK, Feature.P1_1011_DR),
        P1_1011_24DR(1699086209, AdcModule_P1_1011_24DR.class, ModuleCategory.BRICK, Feature.P1_1011_DR),
        P1_1011_32DR(1699086210, AdcModule_P1_1011_32DR.class, ModuleCategory.BRICK, Feature.P1_1011_DR),
        P1_1011_28DR_4UA(1699086212, AdcModule_P1_1011_28DR_4UA.class, ModuleCategory.BRICK, Feature.P1_1011_DR),
        P1_1011_32DD1(1699086213, AdcModule_P1_1011_32DD1.class, ModuleCategory.BRICK, Feature.P1_1011_DD),
        P1_1011_32DD2(1699086214, AdcModule_P1_1011_32DD2.class, ModuleCategory.BRICK, Feature.P1_1011_DD),
        P1_1011_28DD2_4UA(1699086215, AdcModule_P1_1011_28DD2_4UA.class, ModuleCategory.BRICK, Feature.P1_1011_DD),
        P1_1022_26DR(1701248899, AdcModule_P1_1022_26DR.class, ModuleCategory.BRICK, Feature.P1_1022),
        P1_1022_28DR_4UA(1701248900, AdcModule_P1_1022_28DR_4UA.class, ModuleCategory.BRICK, Feature.P1_1022),
        P1_1022_32DD1(1701248901, AdcModule_P1_1022_32DD1.class, ModuleCategory.BRICK, Feature.P1_1022),
        P1_1022_32DD2(1701248902, AdcModule_P1_1022_32DD2.class, ModuleCategory.BRICK, Feature.P1_1022),
        P1_1022_28DD2_4UA(1701248903, AdcModule_P1_1022_28DD2_4UA.class, ModuleCategory.BRICK, Feature.P1_1022),
        P1_M401_15DD2(1684209536, AdcModule_P1_M401_15DD2.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M401_12DRS(1684209537, AdcModule_P1_M401_12DRS.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M401_16DR(1684209538, AdcModule_P1_M401_16DR.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_15DD2(1684537216, AdcModule_P1_M412_15DD2.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_12DRS(1684537217, AdcModule_P1_M412_12DRS.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_16DR(1684537218, AdcModule_P1_M412_16DR.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_16ND3(1684537219, AdcModule_P1_M412_16ND3.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_08ADL_1(1684537220, AdcModule_P1_M412_08ADL_1.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_04THM(1684537222, AdcModule_P1_M412_04THM.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M412_4ADL2DAL_1(1684537221, AdcModule_P1_M412_4ADL2DAL_1.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_15DD2(1695285120, AdcModule_P1_M622_15DD2.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_12DRS(1695285121, AdcModule_P1_M622_12DRS.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_16DR(1695285122, AdcModule_P1_M622_16DR.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_16ND3(1695285124, AdcModule_P1_M622_16ND3.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_08ADL_1(1695285125, AdcModule_P1_M622_08ADL_1.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_04THM(1695285126, AdcModule_P1_M622_04THM.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_M622_4ADL2DAL_1(1695285123, AdcModule_P1_M622_4ADL2DAL_1.class, ModuleCategory.MINIBRICK, Feature.P1_MINI_BRICK),
        P1_RX(2013331331, AdcModule_P1_RX.class, ModuleCategory.RS),
        P1_08NA(77594757, AdcModule_P1_08NA.class, ModuleCategory.DIN),
        P1_16NA(85983366, AdcModule_P1_16NA.class, ModuleCategory.DIN, Availability.Reserved),
        P1_08ND_TTL(77594690, AdcModule_P1_08ND_TTL.class, ModuleCategory.DIN),
        P1_08ND3(77594753, AdcModule_P1_08ND3.class, ModuleCategory.DIN),
        P1_16ND3(85983362, AdcModule_P1_16ND3.class, ModuleCategory.DIN),
        P1_08NE3(77594760, AdcModule_P1_08NE3.class, ModuleCategory.DIN),
        P1_16NE3(85983369, AdcModule_P1_16NE3.class, ModuleCategory.DIN),
        P1_08SIM(77594759, AdcModule_P1_08SIM.class, ModuleCategory.DIN),
        P1_08TA(335806605, AdcModule_P1_08TA.class, ModuleCategory.DOUT),
        P1_16TA(336134286, AdcModule_P1_16TA.class, ModuleCategory.DOUT, Availability.Reserved),
        P1_08TD_TTL(335872070, AdcModule_P1_08TD_TTL.class, ModuleCategory.DOUT),
        P1_08TD1(335872129, AdcModule_P1_08TD1.class, ModuleCategory.DOUT),
        P1_08TD2(335872130, AdcModule_P1_08TD2.class, ModuleCategory.DOUT),
        P1_08TD1S(335872131, AdcModule_P1_08TD1S.class, ModuleCategory.DOUT, Availability.TestMutable),
        P1_08TD2S(335872132, AdcModule_P1_08TD2S.class, ModuleCategory.DOUT, Availability.TestMutable),
        P1_15TD1(336068741, AdcModule_P1_15TD1.class, ModuleCategory.DOUT),
        P1_15TD2(336068742, AdcModule_P1_15TD2.class, ModuleCategory.DOUT),
        P1_04TEPS(335741057, AdcModule_P1_04TEPS.class, ModuleCategory.DOUT),
        P1_04TRS(335741008, AdcModule_P1_04TRS.class, ModuleCategory.DOUT),
        P1_08TRS(335806607, AdcModule_P1_08TRS.class, ModuleCategory.DOUT),
        P1_16TR(335806609, AdcModule_P1_16TR.class, ModuleCategory.DOUT),
        P1_15CDD1(614793346, AdcModule_P1_15CDD1.class, ModuleCategory.DCOMBO),
        P1_15CDD2(614793347, AdcModule_P1_15CDD2.class, ModuleCategory.DCOMBO),
        P1_16CDR(614793345, AdcModule_P1_16CDR.class, ModuleCategory.DCOMBO),
        P1_16CAR(614793348, AdcModule_P1_16CAR.class, ModuleCategory.DCOMBO, Availability.Reserved),
        P1_12CDRS(614793349, AdcModule_P1_12CDRS.class, ModuleCategory.DCOMBO),
        P1_16UDD1(614793352, AdcModule_P1_16UDD1.class, ModuleCategory.DCOMBO, Availability.Reserved),
        P1_04AD(878728577, AdcModule_P1_04AD.class, ModuleCategory.AIN),
        P1_04AD_1(878728578, AdcModule_P1_04AD_1.class, ModuleCategory.AIN),
        P1_04AD_2(878728579, AdcModule_P1_04AD_2.class, ModuleCategory.AIN),
        P1_08AD_1(882922884, AdcModule_P1_08AD_1.class, ModuleCategory.AIN, Availability.Reserved),
        P1_08AD_2(882922885, AdcModule_P1_08AD_2.class, ModuleCategory.AIN, Availability.Reserved),
        P1_04ADL_1(878728591, AdcModule_P1_04ADL_1.class, ModuleCategory.AIN),
        P1_04ADL_2(878728592, AdcModule_P1_04ADL_2.class, ModuleCategory.AIN),
        P1_08ADL_1(882922890, AdcModule_P1_08ADL_1.class, ModuleCategory.AIN),
        P1_08ADL_2(882922891, AdcModule_P1_08ADL_2.class, ModuleCategory.AIN),
        P1_04NTC(878742670, AdcModule_P1_04NTC.class, ModuleCategory.AIN),
        P1_04THM(878742657, AdcModule_P1_04THM.class, ModuleCategory.AIN),
        P1_04THMS(878742658, AdcModule_P1_04THMS.class, ModuleCategory.AIN),
        P1_04RTD(878728584, AdcModule_P1_04RTD.class, ModuleCategory.AIN),
        P1_06RTD(880825736, AdcModule_P1_06RTD.class, ModuleCategory.AIN, Availability.Reserved),
        P1_08NTC(882936974, AdcModule_P1_08NTC.class, ModuleCategory.AIN, Availability.Reserved),
        P1_08THM(882922889, AdcModule_P1_08THM.class, ModuleCategory.AIN, Availability.Reserved),
        P1_04DAL_1(1141069187, AdcModule_P1_04DAL_1.class, ModuleCategory.AOUT),
        P1_04DAL_2(1141069188, AdcModule_P1_04DAL_2.class, ModuleCategory.AOUT),
        P1_08DAL_1(1141200264, AdcModule_P1_08DAL_1.class, ModuleCategory.AOUT),
        P1_08DAL_2(1141200265, AdcModule_P1_08DAL_2.class, ModuleCategory.AOUT),
        P1_4AD2DA_1(1415686017, AdcModule_P1_4AD2DA_1.class, ModuleCategory.ACOMBO, Availability.Reserved),
        P1_4AD2DA_2(1415686018, AdcModule_P1_4AD2DA_2.class, ModuleCategory.ACOMBO, Availability.Reserved),
        P1_4ADL2DAL_1(1415686019, AdcModule_P1_4ADL2DAL_1.class, ModuleCategory.ACOMBO),
        P1_4ADL2DAL_2(1415686020, AdcModule_P1_4ADL2DAL_2.class, ModuleCategory.ACOMBO),
        P1_8AD4DA_1(1420011393, AdcModule_P1_8AD4DA_1.class, ModuleCategory.ACOMBO, Availability.Reserved),
        P1_8AD4DA_2(1420013442, AdcModule_P1_8AD4DA_2.class, ModuleCategory.ACOMBO, Availability.Reserved),
        P1_04PWM(335803521, AdcModule_P1_PWM.class, ModuleCategory.SPCLTY),
        P1_02HSC(883270785, AdcModule_P1_HSC.class, ModuleCategory.SPCLTY, Feature.HSC),
        /**
         * These constants use the invisible CPU_PAIRED category and are also Reserved, so they
         * report false from both isCategoryVisible and isAvailable.
         */
        P1_10XX_HSO(-1961295998, AdcModule_P1_10XX_HSO.class, ModuleCategory.CPU_PAIRED, Availability.Reserved),
        P1_10XX_HSI(-1961295999, AdcModule_P1_10XX_HSI.class, ModuleCategory.CPU_PAIRED, Availability.Reserved),
        P1_10XX_32CDR(623444097, AdcModule_P1_10XX_32CDR.class, ModuleCategory.CPU_PAIRED, Availability.Reserved),
        P1_10XX_4AD4DA(1415815297, AdcModule_P1_10XX_4AD4DA.class, ModuleCategory.CPU_PAIRED, Availability.Reserved);
        private int id;
        private Class<? extends ResourceLoader> modelCls;
        private Availability availability;
        private ModuleCategory cat;

        private P1ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat) {
            this(id, modelCls, cat, Availability.Mutable);
        }

        private P1ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, Availability availability) {
            this.id = id;
            this.modelCls = modelCls;
            this.availability = availability;
            this.cat = cat;
        }

        private P1ModelDef(int id, Class<? extends ResourceLoader> modelCls, ModuleCategory cat, Feature feature) {
            // As in the other families, the flag value at class initialization fixes the
            // availability for the life of the constant.
            this(id, modelCls, cat, feature.isEnabled() ? Availability.Mutable : Availability.Reserved);
        }

        @Override
        public Class<? extends PlcFamily> getPlcFamilyClass() {
            return AdcP1ModelObject.class;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getGroupName() {
            return "p1";
        }

        @Override
        public boolean isAvailable() {
            return availability.isAvailable();
        }

        @Override
        public boolean isMutable() {
            return availability.isMutable();
        }

        @Override
        public boolean isUniversal() {
            // Power supplies, CPUs, bricks, mini bricks and remote slaves are non-universal; every
            // other P1 category, including base, IO, specialty and CPU-paired, is universal.
            boolean universal;
            switch (cat) {
                case PS:
                case CPU:
                case BRICK:
                case MINIBRICK:
                case RS:
                    universal = false;
                    break;
                default:
                    universal = true;
                    break;
            }
            return universal;
        }

        @Override
        public String getLogo() {
            return "Productivity1000";
        }

        public boolean allows(Class<? extends ModelDef> c) {
            // Allows only its own family, the end of the P3 to P2 to P1 chain.
            return P1ModelDef.class.isAssignableFrom(c);
        }

        @Override
        public String getLabel() {
            return cat.toString();
        }

        @Override
        public boolean isCategoryVisible() {
            return cat.isVisible();
        }

        @Override
        public AdcBaseChassis createBase() {
            // Only a hub module class gets a new P1Chassis; for any other P1 model class, the
            // two-argument createContainer returns null.
            return createContainer(AdcHubModule.class, () -> new P1Chassis());
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    /**
     * Stackable component definitions for the Px line. Each constant adds a stack form type;
     * couplers build the group and the base chassis, and the managed flag drives isUniversal. Ids
     * are not unique here: several pairs share one id, and all constants given -1 share one id
     * list with the other -1 definitions.
     */
    public static enum PxModelDef implements ComponentModelDef, StackableModelDef {
        PX_TCP1(593109800, AdcModule_PX_TCP1.class, StackType.PX_BC1, ModuleCategory.CPLR),
        PX_TCP2(596386600, AdcModule_PX_TCP2.class, StackType.PX_BC2, ModuleCategory.CPLR),
        PX_144(33793, AdcModule_PX_144.class, StackType.PX_A, ModuleCategory.DIN),
        PX_148(34817, AdcModule_PX_148.class, StackType.PX_A, ModuleCategory.DIN),
        PX_172_1(33281, AdcModule_PX_172_1.class, StackType.PX_B, ModuleCategory.DIN),
        /**
         * Same id as PX_172_1; the shared list is ordered by ordinal, so id lookups return
         * PX_172_1 whenever it is available.
         */
        PX_172_2(33281, AdcModule_PX_172_2.class, StackType.PX_B, ModuleCategory.DIN),
        PX_149(36865, AdcModule_PX_149.class, StackType.PX_A, ModuleCategory.DIN),
        PX_244_1(33794, AdcModule_PX_244_1.class, StackType.PX_A, ModuleCategory.DOUT),
        PX_248(34818, AdcModule_PX_248.class, StackType.PX_A, ModuleCategory.DOUT),
        PX_244_2(33794, AdcModule_PX_244_2.class, StackType.PX_A, ModuleCategory.DOUT),
        PX_272_1(33282, AdcModule_PX_272_1.class, StackType.PX_B, ModuleCategory.DOUT),
        PX_272_2(33282, AdcModule_PX_272_2.class, StackType.PX_B, ModuleCategory.DOUT),
        PX_249(36866, AdcModule_PX_249.class, StackType.PX_A, ModuleCategory.DOUT),
        PX_312(3002, AdcModule_PX_312.class, StackType.PX_C, ModuleCategory.AIN),
        PX_302(3022, AdcModule_PX_302.class, StackType.PX_C, ModuleCategory.AIN),
        PX_322_1(3202, AdcModule_PX_322_1.class, StackType.PX_C, ModuleCategory.AIN),
        PX_324_1(3204, AdcModule_PX_324_1.class, StackType.PX_C, ModuleCategory.AIN),
        PX_332_K(3312, AdcModule_PX_332_K.class, StackType.PX_C, ModuleCategory.AIN),
        PX_332_J(3312, AdcModule_PX_332_J.class, StackType.PX_C, ModuleCategory.AIN),
        PX_334_K(3314, AdcModule_PX_334_K.class, StackType.PX_C, ModuleCategory.AIN),
        PX_334_J(3314, AdcModule_PX_334_J.class, StackType.PX_C, ModuleCategory.AIN),
        PX_314(3404, AdcModule_PX_314.class, StackType.PX_A, ModuleCategory.AIN),
        PX_318(3408, AdcModule_PX_318.class, StackType.PX_A, ModuleCategory.AIN),
        PX_304(3454, AdcModule_PX_304.class, StackType.PX_A, ModuleCategory.AIN),
        PX_308(3458, AdcModule_PX_308.class, StackType.PX_A, ModuleCategory.AIN),
        PX_412(4002, AdcModule_PX_412.class, StackType.PX_C, ModuleCategory.AOUT),
        PX_402(4022, AdcModule_PX_402.class, StackType.PX_A, ModuleCategory.AOUT),
        PX_414(4404, AdcModule_PX_414.class, StackType.PX_A, ModuleCategory.AOUT),
        PX_404(4424, AdcModule_PX_404.class, StackType.PX_A, ModuleCategory.AOUT),
        PX_408(4428, AdcModule_PX_408.class, StackType.PX_A, ModuleCategory.AOUT),
        PX_418(4438, AdcModule_PX_418.class, StackType.PX_A, ModuleCategory.AOUT),
        PX_549(34816, AdcModule_PX_549.class, StackType.PX_A, ModuleCategory.DCOMBO),
        /**
         * Built with managed false through the only constructor that changes the flag, so PX_901
         * and PX_902 are the only non-universal Px constants.
         */
        PX_901(0, AdcModule_PX_901.class, StackType.PX_BE, ModuleCategory.END, false),
        PX_902(-1, AdcModule_PX_902.class, StackType.PX_EE, ModuleCategory.EXP, false),
        /**
         * This constant body's toString joins two part numbers, giving "PX-902/PX-903". Its own
         * getPartNumber stays "PX-903", so the part-number map keys it normally.
         */
        PX_903(-1, AdcModule_PX_903.class, StackType.PX_EC, ModuleCategory.EXP) {
            @Override
            public String toString() {
                return PX_902.getPartNumber() + "/" + super.getPartNumber();
            }
        },
        /**
         * -1 is also ModelDef's default id, so these constants share one id list with every
         * external definition that does not override getId. Which entry getModelDef(-1) returns
         * depends on the order in which getClasses() yields the enums.
         */
        PX_908(-1, AdcModule_PX_908.class, StackType.PX_C, ModuleCategory.SEP),
        PX_940(-1, AdcModule_PX_940.class, StackType.PX_D, ModuleCategory.PWR),
        PX_970(-1, AdcModule_PX_970.class, StackType.PX_E, ModuleCategory.PWR),
        PX_949(-1, AdcModule_PX_949.class, StackType.PX_A, ModuleCategory.DIST);
        /**
         * Public, static and not final, and getLogo reads it on every call, so assigning a new
         * value changes the logo for all Px constants at once.
         */
        public static String logo = "Protos X";
        private int id;
        private Class<? extends ResourceLoader> modelCls;
        private Availability availability;
        private StackType stackType;
        private ModuleCategory cat;

        /**
         * Stack form types, reported through getFormType.
         */
        public static enum StackType {
            PX_NONE, PX_A, PX_B, PX_C, PX_D, PX_E, PX_BE, PX_EE, PX_BC1, PX_BC2, PX_EC
        }

        /**
         * This initializer runs inside the constructor that does the field assignments, before the
         * boolean constructor's body, so the false assigned there is not overwritten.
         */
        private boolean managed = true;

        private PxModelDef(int id, Class<? extends ResourceLoader> modelCls, StackType type, ModuleCategory cat) {
            this(id, modelCls, type, cat, Availability.Mutable);
        }

        private PxModelDef(int id, Class<? extends ResourceLoader> modelCls, StackType type, ModuleCategory cat, boolean managed) {
            this(id, modelCls, type, cat, Availability.Mutable);
            // Runs after the delegated constructor has returned, so it replaces the true set by
            // the field initializer.
            this.managed = managed;
        }

        private PxModelDef(int id, Class<? extends ResourceLoader> modelCls, StackType stackType, ModuleCategory cat, Availability availability) {
            this.id = id;
            this.modelCls = modelCls;
            this.stackType = stackType;
            this.cat = cat;
            this.availability = availability;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getGroupName() {
            return "px";
        }

        @Override
        public boolean isAvailable() {
            return availability.isAvailable();
        }

        @Override
        public boolean isMutable() {
            return availability.isMutable();
        }

        @Override
        public boolean isUniversal() {
            // Universal follows managed, so only PX_901 and PX_902 return false.
            return managed;
        }

        @Override
        public boolean isCategoryVisible() {
            return cat.isVisible();
        }

        @Override
        public String getLogo() {
            return logo;
        }

        @Override
        public boolean allows(Class<? extends ModelDef> c) {
            return PxModelDef.class.isAssignableFrom(c);
        }

        @Override
        public String getLabel() {
            return cat.toString();
        }

        /**
         * Returns the form type given at construction; for example, PX_903 reports PX_EC while
         * PX_902 reports PX_EE, though both are in the expansion category.
         */
        public StackType getFormType() {
            return stackType;
        }

        @Override
        public IOAddress.AddressSpace getIoAddressSpace() {
            // Px reports the Protos address space instead of the native one that PlcModelDef
            // defaults to.
            return IOAddress.AddressSpace.Protos;
        }

        @Override
        public AdcBaseGroup createGroup(int index) {
            // Only coupler model classes get a PxGroup with the given index; any other Px model
            // class gets null, with no fallback.
            return createContainer(PxCouplerModule.class, () -> new PxGroup(index));
        }

        @Override
        public AdcBaseChassis createBase() {
            // Likewise, only a coupler builds a PxChassis.
            return createContainer(PxCouplerModule.class, () -> new PxChassis());
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    /**
     * HMI display definitions. They are external-device definitions that carry ids, reported under
     * the HMI category label and the web-server structure type.
     */
    public static enum HmiModelDef implements ExternalDeviceModelDef {
        PHMI_Webserver(-939523904, AdcModule_PHMI_Webserver.class),
        /**
         * Shares its id with PHMI_Webserver, which comes first in ordinal order and uses the
         * always-true default isAvailable, so getModelDef by that id returns PHMI_Webserver.
         */
        PHMI_HL(-939523904, AdcModule_PHMI_HL.class),
        PHMI_TS4_C(-939523648, AdcModule_PHMI_TS4_C.class),
        PHMI_TS7_C(-939523647, AdcModule_PHMI_TS7_C.class),
        PHMI_TS10_C(-939523646, AdcModule_PHMI_TS10_C.class);

        private int id;
        /**
         * Narrowed to HmiModule subclasses; getModelClass returns it widened to ResourceLoader.
         */
        private Class<? extends HmiModule> cls;

        private HmiModelDef(int id, Class<? extends HmiModule> cls) {
            this.id = id;
            this.cls = cls;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return cls;
        }

        @Override
        public boolean allows(Class<? extends ModelDef> c) {
            return c.isAssignableFrom(ArmCpuModule.class);
        }

        @Override
        public String getGroupName() {
            return "hmi";
        }

        @Override
        public String getLabel() {
            return ModuleCategory.HMI.toString();
        }

        @Override
        public String getPartNumber() {
            // Overrides the external-device default, which would use spaces, so HMI part numbers
            // keep hyphens, for example "PHMI-TS7-C".
            return name().replace('_', '-');
        }

        @Override
        public StructureType getStructureType() {
            // Every HMI constant reports the same structure type.
            return StructureType.WSID;
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    /**
     * Definitions for devices outside the rack. Their defaults differ from ModelDef's: part
     * numbers use spaces instead of hyphens, and the group name and structure type are null unless
     * overridden.
     */
    public static interface ExternalDeviceModelDef extends ModelDef {

        public default String getPartNumber() {
            // For example, MQTT_Client becomes "MQTT Client" and Custom_Account becomes "Custom
            // Account".
            return ((Enum) this).name().replace('_', ' ');
        }

        public default String getGroupName() {
            // Null group name; HMI and AMC override it.
            return null;
        }

        public default StructureType getStructureType() {
            return null;
        }
    }

    public static enum ExtMQTTModelDef implements ExternalDeviceModelDef {
        /**
         * No id is given, so this constant reports the default -1 and is filed under that shared
         * id.
         */
        MQTT_Client(AdcMQTTClient.class);
        private Class<? extends ResourceLoader> modelCls;

        private ExtMQTTModelDef(Class<? extends ResourceLoader> modelCls) {
            this.modelCls = modelCls;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public String getLabel() {
            return "MQTT Setup";
        }

        @Override
        public StructureType getStructureType() {
            return StructureType.MQTT;
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    public static enum ExtEIPModelDef implements ExternalDeviceModelDef {
        /**
         * The second argument becomes the part number instead of the name, so the part-number map
         * keys these constants by "E/IP Scanner" and "E/IP Adapter".
         */
        Generic_Client(AdcEthernetIPClient.class, "E/IP Scanner"),
        Generic_Server(AdcEthernetIPServer.class, "E/IP Adapter");
        private Class<? extends ResourceLoader> modelCls;
        private String partNumber;

        private ExtEIPModelDef(Class<? extends ResourceLoader> modelCls, String partNumber) {
            this.modelCls = modelCls;
            this.partNumber = partNumber;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public String getLabel() {
            return "EtherNet/IP Device";
        }

        @Override
        public StructureType getStructureType() {
            return StructureType.EIPD;
        }

        @Override
        public String getPartNumber() {
            return partNumber;
        }

        @Override
        public String toString() {
            // Uses the name with spaces, for example "Generic Client", while getPartNumber returns
            // the constructor text.
            return name().replace('_', ' ');
        }
    }

    public static enum ExtCPEModelDef implements ExternalDeviceModelDef {
        /**
         * Its part number comes from the interface default: "CPoE Device".
         */
        CPoE_Device(AdcCustomProtocolClient.class);
        private Class<? extends ResourceLoader> modelCls;

        private ExtCPEModelDef(Class<? extends ResourceLoader> modelCls) {
            this.modelCls = modelCls;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public String getLabel() {
            return "CPoE Device";
        }

        @Override
        public StructureType getStructureType() {
            return StructureType.CPED;
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    public static enum PeerSyncModelDef implements ExternalDeviceModelDef {
        /**
         * Unlike most external families, these constants carry their own ids, 256 and 512, so id
         * lookups reach them directly.
         */
        Publisher(PeerSyncPublisher.class, 256),
        Subscriber(PeerSyncSubscriber.class, 512);

        private Class<? extends ResourceLoader> modelCls;

        private int id;

        private PeerSyncModelDef(Class<? extends ResourceLoader> modelCls, int id) {
            this.modelCls = modelCls;
            this.id = id;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public int getId() {
            return this.id;
        }

        @Override
        public String getLabel() {
            return "ProNET";
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    public static enum InternetServicesModelDef implements ExternalDeviceModelDef {
        /**
         * All five share the "Mail Account" label and differ only in model class; none overrides
         * getId, so all are filed under -1.
         */
        Custom_Account(InternetServiceSMTP.class),
        Google_Account(InternetServiceGMail.class),
        Yahoo_Account(InternetServiceYahoo.class),
        Aol_Account(InternetServiceAol.class),
        Outlook_Account(InternetServiceOutlook.class);
        private Class<? extends ResourceLoader> modelCls;

        private InternetServicesModelDef(Class<? extends ResourceLoader> modelCls) {
            this.modelCls = modelCls;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public String getLabel() {
            return "Mail Account";
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    public static enum FileSystemsModelDef implements ExternalDeviceModelDef {
        MicroSD(FileSystemMicroSD.class),
        /**
         * The only constant with a display name; toString shows it, while MicroSD falls back to
         * its part number.
         */
        NFS(FileSystemNFS.class, "Network Drive");
        private Class<? extends ResourceLoader> modelCls;
        private String displayName;

        private FileSystemsModelDef(Class<? extends ResourceLoader> modelCls) {
            this.modelCls = modelCls;
            this.displayName = null;
        }

        private FileSystemsModelDef(Class<? extends ResourceLoader> modelCls, String displayName) {
            this.modelCls = modelCls;
            this.displayName = displayName;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public boolean isAvailable() {
            // Checked on every call, unlike the enum-level flags that are read once. Only NFS
            // depends on the NETWORK_DRIVE flag; MicroSD is always available.
            return this != NFS || Feature.NETWORK_DRIVE.isEnabled();
        }

        @Override
        public String getLabel() {
            return "Removable";
        }

        @Override
        public String toString() {
            // Gives "Network Drive" for NFS and "MicroSD" for MicroSD.
            return displayName != null ? displayName : this.getPartNumber();
        }
    }

    public static enum ExtMBusModelDef implements ExternalDeviceModelDef {
        Generic_Modbus_Device(AdcModbusDevice.class),
        /**
         * Part numbers come from the name with spaces, for example "Generic Modbus Device".
         */
        Productivity_PLC_CPU(AdcModbusPSeriesDevice.class);
        private Class<? extends ResourceLoader> modelCls;

        private ExtMBusModelDef(Class<? extends ResourceLoader> modelCls) {
            this.modelCls = modelCls;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public String getLabel() {
            return "Modbus Device";
        }

        @Override
        public StructureType getStructureType() {
            return StructureType.MBUSD;
        }

        @Override
        public String toString() {
            return this.getPartNumber();
        }
    }

    public static class AmcMask implements Serializable {
    }

    public static class AmcAxes implements Serializable {
    }

    public static class AmcTypePN implements Serializable {
    }

    /**
     * AMC definitions: a base chassis, a CPU and four axis modules. They are external-device
     * definitions that can also build an AMC base group, and their part numbers and toString come
     * from a structure name.
     */
    public static enum AmcModuleDef implements ExternalDeviceModelDef, GroupedModelDef {
        /**
         * The base chassis and CPU both have an empty structure name, so both toString as "" and
         * both part numbers are "PS-". The part-number map keeps the one registered last, AMC_CPU,
         * because constants register in ordinal order.
         */
        AMC_00B(2013331408, AdcChassis_AMC_00B.class, "", ModuleCategory.BASE, Availability.Immutable),
        AMC_CPU(2013331409, AdcAmcCpuModule.class, "", ModuleCategory.RS),
        AMC1(-2013200431, AdcModule_AMC1.class, "AMC1", ModuleCategory.AMC),
        AMC2(-2013200430, AdcModule_AMC2.class, "AMC2", ModuleCategory.AMC),
        AMC3(-2013200429, AdcModule_AMC3.class, "AMC3", ModuleCategory.AMC),
        AMC4(-2013200428, AdcModule_AMC4.class, "AMC4", ModuleCategory.AMC);

        private int id;
        private Class<? extends ResourceLoader> modelCls;
        private ModuleCategory cat;
        private String strStructureName;
        private Availability availability;

        private AmcModuleDef(int id, Class<? extends ResourceLoader> modelCls, String strStructureName, ModuleCategory cat) {
            this(id, modelCls, strStructureName, cat, Availability.Mutable);
        }

        private AmcModuleDef(int id, Class<? extends ResourceLoader> modelCls, String strStructureName, ModuleCategory cat, Availability availability) {
            this.id = id;
            this.modelCls = modelCls;
            this.cat = cat;
            this.strStructureName = strStructureName;
            this.availability = availability;
        }

        @Override
        public Class<? extends ResourceLoader> getModelClass() {
            return modelCls;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getGroupName() {
            return "amc";
        }

        /**
         * True only for the AMC base chassis class and the AMC CPU class; the comparison uses
         * equals, so subclasses of them do not match.
         */
        public static boolean filterModule(Class<? extends ResourceLoader> c) {
            return c.equals(AdcChassis_AMC_00B.class) || c.equals(AdcAmcCpuModule.class);
        }

        @Override
        public boolean isAvailable() {
            return availability.isAvailable();
        }

        @Override
        public boolean isMutable() {
            return availability.isMutable();
        }

        @Override
        public String getLabel() {
            return cat.toString();
        }

        @Override
        public AdcBaseGroup createGroup(int index) {
            // Only a model class that is a RemotePlcComponent gets an AdcAmcBaseGroup with the
            // index; every other model class gets null.
            return createContainer(RemotePlcComponent.class, () -> new AdcAmcBaseGroup(index));
        }

        @Override
        public String toString() {
            return this.strStructureName;
        }

        @Override
        public String getPartNumber() {
            // Prefixes "PS-" to the structure name; for example, AMC2 gives "PS-AMC2".
            return "PS-" + strStructureName;
        }
    }

    /**
     * Availability state that combines three flags: whether a definition may be changed, whether
     * it exists only in test mode, and whether it is reserved. Every family with an availability
     * field stores one of these per constant and delegates isAvailable and isMutable to it.
     */
    public static enum Availability {
        Mutable(true, false, false),
        Immutable(false, false, false),
        TestMutable(true, true, false),
        TestImmutable(false, true, false),
        /**
         * Reserved is mutable but never available, so it is filtered out before isMutable matters.
         */
        Reserved(true, false, true);
        private boolean mutable;
        private boolean testing;
        private boolean reserved;

        private Availability(boolean mutable, boolean testing, boolean reserved) {
            this.mutable = mutable;
            this.testing = testing;
            this.reserved = reserved;
        }

        public boolean isMutable() {
            return mutable;
        }

        public boolean isAvailable() {
            // Reserved always makes this false. A test-only value is available only while
            // AdcSystem.avm() returns true, and everything else is available. For example,
            // TestImmutable gives isAvailable true under avm() and isMutable false.
            return !this.reserved && (!this.testing || AdcSystem.avm());
        }
    }

    public static class GsMask implements Serializable {
    }

    public static class GsType implements Serializable {
    }

    public static class GsTypePN implements Serializable {
    }

    // drive series index -> base model id of that series
    private static final HashMap<Integer, Integer> groupBaseIds = new HashMap<>();
    /**
     * Maps each id to every definition registered with it, in registration order. Alternate ids
     * point at the same list object, so anything added to the list later is seen through all of
     * its ids.
     */
    private static final HashMap<Integer, List<ModelDef>> modelDefsById = new HashMap<>();
    /**
     * One definition per model class; if two definitions shared a class, the one registered last
     * would win.
     */
    private static final HashMap<Class<? extends ResourceLoader>, ModelDef> modelDefsByClass = new HashMap<>();
    /**
     * Keyed by the getPartNumber text as produced, without case changes; duplicate part numbers
     * keep the last registration.
     */
    private static final HashMap<String, ModelDef> modelDefsByPartNumber = new HashMap<>();

    static {
        // Series bases for createGsDrive: a drive id is its series base plus an offset; for
        // example, series 3 with offset 5 gives 0x1305, GS3_2010.
        groupBaseIds.put(1, 0x1100);
        groupBaseIds.put(2, 0x1200);
        groupBaseIds.put(3, 0x1300);
        groupBaseIds.put(4, 0x1400);
        groupBaseIds.put(5, 0x150000);
        groupBaseIds.put(6, 0x160000);
        // getClasses() returns only public member classes, so only public nested enums that
        // implement ModelDef are registered. The order in which the enums come back is not
        // specified, and that order decides the list order when different enums share an id.
        for (Class cls : AdcModuleDefine.class.getClasses()) {
            if (Enum.class.isAssignableFrom(cls) && ModelDef.class.isAssignableFrom(cls)) {
                // EnumSet.allOf yields constants in ordinal order, so within one enum the
                // declaration order fixes the lookup order for shared ids. Reaching the constants
                // also initializes the enum, which is when the constructors read their feature
                // flags.
                for (Object value : EnumSet.allOf(cls.asSubclass(Enum.class))) {
                    ModelDef def = (ModelDef) value;
                    Integer id = def.getId();
                    List<ModelDef> defs = modelDefsById.get(id);
                    // Alternate ids are registered only when the primary id's list is first
                    // created. A later definition with the same primary id adds itself to that
                    // list, but its own alternate ids are not registered.
                    if (defs == null) {
                        defs = new ArrayList<>();
                        modelDefsById.put(id, defs);
                        List<Integer> altIds = def.getAltIds();
                        if (altIds != null) {
                            for (Integer altId : altIds) {
                                // An alternate id already in the map is overwritten here, and its
                                // earlier list is lost.
                                modelDefsById.put(altId, defs);
                            }
                        }
                    }
                    // Added after the alias step, so the definition is reachable through its
                    // primary and alternate ids at once.
                    defs.add(def);
                    modelDefsByClass.put(def.getModelClass(), def);
                    modelDefsByPartNumber.put(def.getPartNumber(), def);
                }
            }
        }
        // load the CPU module classes up front
        modelDefsByClass.keySet().stream()
                .filter((cls) -> AdcCpuModule.class.isAssignableFrom(cls))
                .map(cls -> cls.getName())
                .forEach(name -> {
                    try {
                        // Class.forName initializes the named class, running its static
                        // initializers now. Any failure is swallowed, so one class that fails to
                        // load does not stop the registry from loading.
                        Class.forName(name);
                    } catch (Exception ex) {
                    }
                });
    }

    /**
     * True as soon as one constant of the given enum is available; an enum whose constants are all
     * unavailable gives false. The argument must be an enum class, otherwise asSubclass throws
     * ClassCastException.
     */
    public static boolean isAvailable(Class<? extends ModelDef> type) {
        for (Object value : EnumSet.allOf(type.asSubclass(Enum.class))) {
            ModelDef def = (ModelDef) value;
            if (def.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * This and the next two id helpers all go through getModelDef(int), so they return null both
     * for unknown ids and for ids whose definitions are all unavailable.
     */
    public static String getPartNumber(int id) {
        ModelDef modelDef = getModelDef(id);
        return modelDef != null ? modelDef.getPartNumber() : null;
    }

    public static Class<? extends ResourceLoader> getModelClass(int id) {
        ModelDef modelDef = getModelDef(id);
        return modelDef != null ? modelDef.getModelClass() : null;
    }

    public static ResourceLoader createModelObject(int id) {
        ModelDef modelDef = getModelDef(id);
        return modelDef != null ? modelDef.createModelObject() : null;
    }

    /**
     * Builds a drive from a series index and an offset: the series base from groupBaseIds plus the
     * offset gives the id, so group 1 with offset 2 gives 0x1102, GS1_20P2. Returns null for an
     * unknown group index, an id with no available definition, or a failed creation; the node
     * number is set only on a created module.
     */
    public static AdcGsDriveModule createGsDrive(int groupIndex, int offset, int nodeNumber) {
        Integer groupBase = groupBaseIds.get(groupIndex);
        if (groupBase != null) {
            // The cast assumes the id resolves to a drive class; an id that lands on another kind
            // of model throws ClassCastException.
            AdcGsDriveModule module = (AdcGsDriveModule) createModelObject(groupBase + offset);
            if (module != null) {
                module.setNodeNumber(nodeNumber);
                return module;
            }
        }
        return null;
    }

    /**
     * Returns the registry's own list, not a copy, and the list includes unavailable definitions;
     * an unregistered id gives null.
     */
    public static List<? extends ModelDef> getModelDefList(int id) {
        return modelDefsById.get(id);
    }

    /**
     * Picks the first available entry in the shared list, so for a duplicate id the earlier
     * registration wins, for example a GS23 constant over its GS23X twin.
     */
    public static ModelDef getModelDef(int id) {
        List<ModelDef> list = modelDefsById.get(id);
        if (list != null && !list.isEmpty()) {
            for (ModelDef def : list) {
                if (def.isAvailable())
                    return def;
            }
        }
        return null;
    }

    public static ModelDef getModelDef(String partNumber) {
        // Tries the argument as given first, so mixed-case keys such as "MicroSD" are found, then
        // the upper-cased argument, so "p2-550" finds P2_550. A null argument throws
        // NullPointerException. Unlike the id lookup, this makes no availability check.
        ModelDef def = modelDefsByPartNumber.get(partNumber);
        return def != null ? def : modelDefsByPartNumber.get(partNumber.toUpperCase());
    }

    public static ModelDef getModelDef(Class<? extends ResourceLoader> modelClass) {
        // Exact class match; a subclass of a registered model class is not found.
        return modelDefsByClass.get(modelClass);
    }

    /**
     * Rebuilds the list on each call by scanning the enums directly rather than the maps, so it
     * includes every available constant even when ids or classes are shared. With mutableOnly
     * true, Immutable and TestImmutable definitions are left out.
     */
    public static List<ModelDef> getModelDefList(boolean mutableOnly) {
        List<ModelDef> list = new ArrayList<>();
        for (Class cls : AdcModuleDefine.class.getClasses()) {
            if (Enum.class.isAssignableFrom(cls) && ModelDef.class.isAssignableFrom(cls)) {
                for (Object value : EnumSet.allOf(cls.asSubclass(Enum.class))) {
                    ModelDef def = (ModelDef) value;
                    // Both checks run for each constant; with mutableOnly false, every available
                    // constant is added regardless of isMutable.
                    if (def.isAvailable() && (!mutableOnly || def.isMutable())) {
                        list.add(def);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the available definitions whose model class is the given type or a subtype of it,
     * sorted by part number. Because it reads the class map, at most one definition per model
     * class can appear.
     */
    public static List<ModelDef> getModelDefList(Class<?> type) {
        List<ModelDef> list = new ArrayList<>();
        for (Class cls : modelDefsByClass.keySet()) {
            if (type.isAssignableFrom(cls)) {
                ModelDef def = modelDefsByClass.get(cls);
                if (def.isAvailable()) {
                    list.add(def);
                }
            }
        }
        // Raw Comparator using String.compareTo, which orders by character code, so upper-case
        // letters sort before lower-case ones and "P1-..." comes before "P2-...".
        Collections.sort(list, new Comparator() {

            public int compareByPartNumber(ModelDef def, ModelDef def1) {
                return def.getPartNumber().compareTo(def1.getPartNumber());
            }

            @Override
            public int compare(Object o, Object o1) {
                return compareByPartNumber((ModelDef)o, (ModelDef)o1);
            }
        });
        return list;
    }
}
