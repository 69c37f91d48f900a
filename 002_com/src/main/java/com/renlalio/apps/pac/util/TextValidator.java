package com.renlalio.apps.pac.util;

import java.util.regex.Pattern;

public class TextValidator
{
	// The pattern to use for validating names
	private static final Pattern namePattern = Pattern.compile ("[^a-zA-Z0-9 _-]+");

	/**
	 * Uses the same allowed character set as names.
	 */
	private static final Pattern labelPattern = Pattern.compile ("[^a-zA-Z0-9 _-]+");

  /**
   * Check the name on a given string
   *
   * @param nameString Name to validate
   * @return A boolean flag specifying if the name is valid or not
   */
  public static boolean isValidName (String nameString)
  {
  	// Check the name
    return nameString != null &&
        nameString.length() > 0 &&
        !namePattern.matcher (nameString).find();
  }

  /**
   * This function checks to see if the label is valid and can be used
   *
   * @param labelString Label to validate
   * @return A boolean flag specifying if this label is legit or not
   */
  public static boolean isValidLabel (String labelString)
  {
  	// Check the label
    return labelString != null &&
        labelString.length() > 0 &&
        !labelPattern.matcher (labelString).find();
  }
}
