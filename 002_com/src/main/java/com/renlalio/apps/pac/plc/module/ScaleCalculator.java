/*
 * Static helpers for scaled numeric limits. They compute a scale factor from a scaling type, a
 * decimal setting and the number of decimal places in the scale, and a maximum value from that
 * factor. A further helper caps four maxima against fixed bounds. Text inputs are parsed with
 * Integer.decode first, and Double.valueOf is the fallback.
 */
package com.renlalio.apps.pac.plc.module;

import java.math.BigDecimal;

public class ScaleCalculator
{
    public static double getMaxValue(int scaleType, int decimalType, float scale)
    {
        // Example: scaleType 0 and scale 0.5 give factor 10 (one decimal place), so 2147483647 /
        // 10 / 0.5 ≈ 429496729.4. Converting through String.valueOf keeps the float's short
        // decimal form, so 0.1f divides as 0.1 and not as its widened binary value.
        if (scaleType == 0)
            return Integer.MAX_VALUE / getScaleFactor(scaleType, decimalType, scale) / Double.valueOf(String.valueOf(scale));
        else
            return 8388608 / getScaleFactor(scaleType, decimalType, scale) / Double.valueOf(String.valueOf(scale));
    }

    public static double getScaleFactor(int scaleType, int decimalType, float scale)
    {
        double scaleFactor = 0.0d;
        if (scaleType == 0)
        {
            scaleFactor = 1;
        }
        else
        {
            // Only a non-zero scaleType reads decimalType; values 1 to 4 select a power of ten,
            // and any other value gives 1.
            switch (decimalType)
            {
                case 0:
                    scaleFactor = 1;
                    break;
                case 1:
                    scaleFactor = 10;
                    break;
                case 2:
                    scaleFactor = 100;
                    break;
                case 3:
                    scaleFactor = 1000;
                    break;
                case 4:
                    scaleFactor = 10000;
                    break;
                default:
                    scaleFactor = 1;
            }
        }

        // stripTrailingZeros().scale() counts the decimal places of the scale. For example, 0.25
        // has 2, so scaleType 1 with decimalType 2 gives 100 * 100 = 10000.
        scaleFactor *= Math.pow(10, new BigDecimal(String.valueOf(scale)).stripTrailingZeros().scale());
        // A whole number with trailing zeros has a negative scale: 100.0 strips to 1E+2, whose
        // scale is -2, which would give 0.01. The clamp keeps the factor at 1 or more.
        scaleFactor = (scaleFactor < 1) ? 1 : scaleFactor;

        return scaleFactor;
    }

    public static double getMaxValueFromString(int scalingType, int decimalType, int arraySize, String textValue)
    {
        double maxValue = 0.0d;
        Number value = null;
        // Null or empty text returns -1. Integer.decode also accepts forms such as 0x10, which
        // gives 16. Text that neither parser accepts throws NumberFormatException from
        // Double.valueOf.
        if (textValue != null && !textValue.isEmpty())
        {
            try
            {
                value = Integer.decode(textValue);
            }
            catch (Exception e)
            {
                value = Double.valueOf(textValue);
            }
            maxValue = getMaxValue(scalingType, decimalType, value.floatValue());
        }
        else
        {
            maxValue = -1.0d;
        }

        return maxValue;
    }

    public static Number[] computeScaling(String hiEuString, String peString, int type, float maxValue, float aMaxValue, float peMaxValue, float aPeMaxValue)
    {
        Number[] maxValueArray = new Number[4];
        String feAsString = "1.0";
        Number hiFeValue = Double.parseDouble(feAsString), hiEuValue = Double.parseDouble(feAsString), hiPeValue = Double.parseDouble(feAsString);
        if (hiEuString != null && !hiEuString.isEmpty())
        {
            try
            {
                hiFeValue = Integer.decode(hiEuString);
            }
            catch (Exception e)
            {
                hiFeValue = Double.valueOf(hiEuString);
            }
        }

        if (peString != null && !peString.isEmpty())
        {
            try
            {
                hiPeValue = Integer.decode(peString);
            }
            catch (Exception e)
            {
                hiPeValue = Double.valueOf(peString);
            }
        }

        // Missing strings count as 1.0. Example: "100" and "10" give hiEuValue 100 / 10 = 10, and
        // then hiPeValue 10 / 10 = 1.
        hiEuValue = hiFeValue.doubleValue() / hiPeValue.doubleValue();
        hiPeValue = hiEuValue.doubleValue() / hiPeValue.doubleValue();

        // Each result is the bound divided by the multiplier when the scaled input, truncated to
        // int, exceeds the bound; otherwise it is 0. Example: type 32767, maxValue 5000 and
        // multiplier 10 give 50000 > 32767, so the result is 3276.7.
        maxValue = Float.valueOf(maxValue * hiEuValue.floatValue()).intValue() > type ? (type / hiEuValue.floatValue()) : 0;
        aMaxValue = Float.valueOf(aMaxValue * hiEuValue.floatValue()).intValue() > type ? (type / hiEuValue.floatValue()) : 0;
        peMaxValue = Float.valueOf(peMaxValue * hiPeValue.floatValue()).intValue() > 100000000 ? (100000000 / hiPeValue.floatValue()) : 0;
        aPeMaxValue = Float.valueOf(aPeMaxValue * hiPeValue.floatValue()).intValue() > 100000000 ? (100000000 / hiPeValue.floatValue()) : 0;

        maxValueArray[0] = maxValue;
        maxValueArray[1] = aMaxValue;
        maxValueArray[2] = peMaxValue;
        maxValueArray[3] = aPeMaxValue;
        
        return maxValueArray;
    }
}
