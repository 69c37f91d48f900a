/*
 * Translates high-speed I/O function codes into names. A switch maps each numeric code to a fixed
 * constant name. Two string lookups fetch labels from the AdcModuleView resource bundle through
 * ResourceLoader. The FunctionCode enum holds the input codes with a reverse lookup from number to
 * constant. The class also declares a chain of empty marker interfaces that other classes
 * implement to be identified as inputs or outputs.
 */
package com.renlalio.common.model.plc.hsio;

import com.renlalio.common.model.Copyable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.stream.Stream;

import unnamed.ResourceLoader;

public class AdcHsFunctionDefine {

    /**
     * Known codes form the blocks 1–8, 11–16, 21–28, 31–36, 41–44, 50, 101–108 and 121–136. Code 0
     * and every code in a gap, such as 9 or 45, return an empty string, so an empty result does
     * not tell an unknown code from code 0. For example, 23 gives HS_GP_STATUS_3 and 130 gives
     * HS_HSI_U16REG_10.
     */
    public static String GetFunctionName(int funcCode) {
        String funcStr = "";
        switch (funcCode) {
        case 0:
            funcStr = "";
            break;
        case 1:
            funcStr = "HS_GP_INPUT_1";
            break;
        case 2:
            funcStr = "HS_GP_INPUT_2";
            break;
        case 3:
            funcStr = "HS_GP_INPUT_3";
            break;
        case 4:
            funcStr = "HS_GP_INPUT_4";
            break;
        case 5:
            funcStr = "HS_GP_INPUT_5";
            break;
        case 6:
            funcStr = "HS_GP_INPUT_6";
            break;
        case 7:
            funcStr = "HS_GP_INPUT_7";
            break;
        case 8:
            funcStr = "HS_GP_INPUT_8";
            break;
        case 11:
            funcStr = "HS_GP_OUTPUT_1";
            break;
        case 12:
            funcStr = "HS_GP_OUTPUT_2";
            break;
        case 13:
            funcStr = "HS_GP_OUTPUT_3";
            break;
        case 14:
            funcStr = "HS_GP_OUTPUT_4";
            break;
        case 15:
            funcStr = "HS_GP_OUTPUT_5";
            break;
        case 16:
            funcStr = "HS_GP_OUTPUT_6";
            break;
        case 21:
            funcStr = "HS_GP_STATUS_1";
            break;
        case 22:
            funcStr = "HS_GP_STATUS_2";
            break;
        case 23:
            funcStr = "HS_GP_STATUS_3";
            break;
        case 24:
            funcStr = "HS_GP_STATUS_4";
            break;
        case 25:
            funcStr = "HS_GP_STATUS_5";
            break;
        case 26:
            funcStr = "HS_GP_STATUS_6";
            break;
        case 27:
            funcStr = "HS_GP_STATUS_7";
            break;
        case 28:
            funcStr = "HS_GP_STATUS_8";
            break;
        case 31:
            funcStr = "HS_GP_NUMERICAL_1";
            break;
        case 32:
            funcStr = "HS_GP_NUMERICAL_2";
            break;
        case 33:
            funcStr = "HS_GP_NUMERICAL_3";
            break;
        case 34:
            funcStr = "HS_GP_NUMERICAL_4";
            break;
        case 35:
            funcStr = "HS_GP_NUMERICAL_5";
            break;
        case 36:
            funcStr = "HS_GP_NUMERICAL_6";
            break;
        case 41:
            funcStr = "CURRENT_POSITION";
            break;
        case 42:
            funcStr = "CURRENT_VELOCITY";
            break;
        case 43:
            funcStr = "HIGHEST_VELOCITY";
            break;
        case 44:
            funcStr = "CURRENT_MOVE_STATUS";
            break;
        case 50:
            funcStr = "MODULE_ERROR";
            break;

        case 101:
            funcStr = "HS_HSI_INPUT_1";
            break;
        case 102:
            funcStr = "HS_HSI_INPUT_2";
            break;
        case 103:
            funcStr = "HS_HSI_INPUT_3";
            break;
        case 104:
            funcStr = "HS_HSI_INPUT_4";
            break;
        case 105:
            funcStr = "HS_HSI_INPUT_5";
            break;
        case 106:
            funcStr = "HS_HSI_INPUT_6";
            break;
        case 107:
            funcStr = "HS_HSI_INPUT_7";
            break;
        case 108:
            funcStr = "HS_HSI_INPUT_8";
            break;
        case 121:
            funcStr = "HS_HSI_U16REG_1";
            break;
        case 122:
            funcStr = "HS_HSI_U16REG_2";
            break;
        case 123:
            funcStr = "HS_HSI_U16REG_3";
            break;
        case 124:
            funcStr = "HS_HSI_U16REG_4";
            break;
        case 125:
            funcStr = "HS_HSI_U16REG_5";
            break;
        case 126:
            funcStr = "HS_HSI_U16REG_6";
            break;
        case 127:
            funcStr = "HS_HSI_U16REG_7";
            break;
        case 128:
            funcStr = "HS_HSI_U16REG_8";
            break;
        case 129:
            funcStr = "HS_HSI_U16REG_9";
            break;
        case 130:
            funcStr = "HS_HSI_U16REG_10";
            break;
        case 131:
            funcStr = "HS_HSI_U16REG_11";
            break;
        case 132:
            funcStr = "HS_HSI_U16REG_12";
            break;
        case 133:
            funcStr = "HS_HSI_U16REG_13";
            break;
        case 134:
            funcStr = "HS_HSI_U16REG_14";
            break;
        case 135:
            funcStr = "HS_HSI_U16REG_15";
            break;
        case 136:
            funcStr = "HS_HSI_U16REG_16";
            break;
        default:
            break;
        }

        return funcStr;

    }

    /**
     * Although it shares its name with the int version, this returns the label text stored under
     * key in the AdcModuleView bundle, not a constant name; passing a name from the int version,
     * such as HS_GP_INPUT_1, gives that entry's label.
     */
    public static String GetFunctionName(String key) {
        return ResourceLoader.getString("apps/uilabels/AdcModuleView", key);
    }

    /**
     * Appends _LISTBOX to the key, so HS_GP_INPUT_1 looks up HS_GP_INPUT_1_LISTBOX in the same
     * bundle.
     */
    public static String GetFunctionNameListbox(String key) {
        return ResourceLoader.getString("apps/uilabels/AdcModuleView", key + "_LISTBOX");
    }

    public static int GetFunctionCode(String funcName) {

        int funcCode = 0;

        Class<?> clazz = FuncCode.class;

        Field[] fields = clazz.getFields();

        for (Field field : fields) {

            System.out.println(GetFunctionName(field.getName()));
        }

        return funcCode;
    }

    public static class FuncName implements Serializable {
    }

    public static class FuncCode implements Serializable {
    }

    /**
     * Only the sixteen input codes are listed, 1–8 and 101–108; the output, status, numerical and
     * register codes have no constant here.
     */
    public enum FunctionCode {
        HS_GP_INPUT_1(1), HS_GP_INPUT_2(2), HS_GP_INPUT_3(3), HS_GP_INPUT_4(4),
        HS_GP_INPUT_5(5), HS_GP_INPUT_6(6), HS_GP_INPUT_7(7), HS_GP_INPUT_8(8),

        HS_HSI_INPUT_1(101), HS_HSI_INPUT_2(102), HS_HSI_INPUT_3(103),
        HS_HSI_INPUT_4(104), HS_HSI_INPUT_5(105), HS_HSI_INPUT_6(106),
        HS_HSI_INPUT_7(107), HS_HSI_INPUT_8(108);

        /**
         * Set once by the constructor and never changed, so each constant's code is fixed.
         */
        private int funcCode;

        /**
         * Scans all constants in declaration order and returns the first whose code equals value,
         * or null if none does. For example, 105 gives HS_HSI_INPUT_5, while 11 gives null because
         * no constant carries it.
         */
        public static FunctionCode getEnum(int value) {
            return Stream.of(FunctionCode.values())
                    .filter(p -> p.contains(value)).findFirst().orElse(null);

        }

        FunctionCode(int funcCode) {
            this.funcCode = funcCode;
        }

        /**
         * A plain equality check on the code, used by getEnum as its filter.
         */
        public boolean contains(int value) {

            return funcCode == value;
        }

        public int getFuncCode() {
            return funcCode;
        }

    }

    public static class MoveStatusCode implements Serializable {
    }

    public static class ChannelType implements Serializable {
    }

    public static class ChannelNum implements Serializable {
    }

    public static class FuncGrp implements Serializable {
    }

    // marker interfaces for HSIO functions

    public interface HsIoIdentifiable extends Copyable.Configurable {

    }

    /**
     * The input and output markers both extend HsIoIdentifiable, so code that only needs to know
     * an object is one of either kind can test for HsIoIdentifiable alone.
     */
    public interface HsInputIdentifiable extends HsIoIdentifiable {

    }

    public interface HsOutputIdentifiable extends HsIoIdentifiable {

    }

    /**
     * Through the extends chain, an AmcIdentifiable also counts as HsOutputIdentifiable,
     * HsIoIdentifiable and Copyable.Configurable, so an instanceof check against any of them
     * accepts it.
     */
    public interface AmcIdentifiable extends HsOutputIdentifiable {

    }

}
