/*
 * Tracks an inclusive numeric range made of fixed limits and narrower operating values, optionally
 * tied to an ordered list of allowed values. Endpoint sources act as identity tokens:
 * updateLowValue and updateHighValue accept a value only from the registered source and box it as
 * the tracker's number kind. findLowerBound and findUpperBound take the narrower of value and
 * limit and snap it onto the list, while compareToRange classifies a number as below, inside or
 * above. numberType, fixed by the constructor or setValueList, governs the boxing and
 * compareToRange's arithmetic, whereas the bound searches compare long values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RangeTracker
{
  // build from limits or list
  // range endpoints inclusive
  // computes limits from value list if not explicitly provided
  // wraps around if requested (from last value to first value)

  Number  lowLimit = null;                      // low limit value
  /**
   * Set only by updateLowValue; it narrows the range only while lowLimit is present and lowValue
   * lies above it.
   */
  Number  lowValue = null;                      // low oper value
  /**
   * When still null, updateLowValue fills it from the last list value.
   */
  Number  highLimit = null;                     // high limit value
  Number  highValue = null;                     // high oper value
  /**
   * Compared by identity in updateLowValue; after addLowerBound it can be a List of parts.
   */
  Object  lowSource = null;                     // source of low endpoint values
  Object  highSource = null;                    // source of high endpoint values
  /**
   * The bound searches scan from the front or back, so they return the nearest in-range values
   * only for an ascending list.
   */
  List    valueList = null;                     // enum values in order
  /**
   * Affects compareToRange for values missing from the list, and findUpperBound when no bound
   * exists.
   */
  boolean wrapAround = false;
  /**
   * Decides how updated values are boxed and which arithmetic compareToRange uses.
   */
  Class   numberType = int.class;               // int, float, long, double
  Map<String, Number> boundValues = new HashMap<String, Number>();  // limits put on other parts

  //----------------------------------------------------------------------------
  // constructor
  //----------------------------------------------------------------------------

  // build from limits
  public RangeTracker ( Number lowVal,
                        Number highVal )
  {
    lowLimit = lowVal;
    highLimit = highVal;

    // The widest kind wins, Double over Float over Long; e.g. Integer 0 and Long 10 give long. Any
    // other Number type leaves int.
    if ( ( lowLimit instanceof Double ) || ( highLimit instanceof Double ) )
    {
      numberType = double.class;
    }
    else if ( ( lowLimit instanceof Float ) || ( highLimit instanceof Float ) )
    {
      numberType = float.class;
    }
    else if ( ( lowLimit instanceof Long ) || ( highLimit instanceof Long ) )
    {
      numberType = long.class;
    }
  }


  // build from value list only
  public RangeTracker ( List vals )
  {
    this( vals, false );
  }


  // build from list
  public RangeTracker ( List    vals,
                        boolean wrap )
  {
    wrapAround = wrap;
    setValueList( vals );
  }


  /**
   * Stores the caller's list itself, so later changes to it show through. Only the first element
   * sets numberType; a null or empty list, or an Integer or other first element, keeps the
   * previous type.
   */
  public void setValueList ( List vals )
  {
    Number v;

    valueList = vals;

    if ( ( valueList != null ) && ( valueList.size() > 0 ) )
    {
      // A first element that is not a Number throws ClassCastException here.
      v = (Number)valueList.get( 0 );

      if ( v instanceof Double )
      {
        numberType = double.class;
      }
      else if ( v instanceof Float )
      {
        numberType = float.class;
      }
      else if ( v instanceof Long )
      {
        numberType = long.class;
      }
    }
  }


  //----------------------------------------------------------------------------
  // endpoint source methods
  //----------------------------------------------------------------------------

  public void setLowSource ( Object src )
  {
    lowSource = src;
  }


  public void setHighSource ( Object src )
  {
    highSource = src;
  }


  /**
   * Replaces, not extends, any parts gathered by addLowerBound; setUpperBound does the same for
   * the high side.
   */
  public void setLowerBound ( Object src )
  {
    setLowSource( src );
  }


  public void setUpperBound ( Object src )
  {
    setHighSource( src );
  }


  public void setExpression ( Object src )
  {
    setHighSource( src );
  }


  // A second part named as a bound turns the source into a list of parts; resolveValue then
  // takes the largest of their values as the low end and the smallest as the high end.
  public void addLowerBound ( Object part )
  {
    lowSource = addPart( lowSource, part );
  }


  public void addGreaterThan ( Object part )
  {
    addLowerBound( part );
  }


  public void addUpperBound ( Object part )
  {
    highSource = addPart( highSource, part );
  }


  public void addLessThan ( Object part )
  {
    addUpperBound( part );
  }


  /**
   * The first part is stored bare; each later part yields a fresh list of the earlier parts plus
   * the new one, e.g. A, then B, then C gives [A, B, C]. A source fetched before an addition
   * therefore no longer matches the identity test in updateLowValue or updateHighValue.
   */
  private static Object addPart ( Object source, Object part )
  {
    if ( source == null )
    {
      return( part );
    }
    List<Object> parts = new ArrayList<Object>();
    if ( source instanceof List )
    {
      parts.addAll( (List)source );
    }
    else
    {
      parts.add( source );
    }
    parts.add( part );
    return( parts );
  }


  // the limit this row's range puts on another part, e.g. "P0.00" -> 2550
  public void addBoundValue ( String part, Number value )
  {
    // HashMap keyed by part name, so a repeated part replaces its earlier value.
    boundValues.put( part, value );
  }


  public void addLimit ( String part, Number value )
  {
    addBoundValue( part, value );
  }


  public Object getLowSource ()
  {
    return( lowSource );
  }


  public Object getHighSource ()
  {
    return( highSource );
  }


  //----------------------------------------------------------------------------
  // range update methods
  //----------------------------------------------------------------------------

  public void updateLowValue ( Object source,
                               Number newValue )
  {
    // Identity test: an equal but distinct object is ignored, and a null source matches while no
    // low source is set.
    if ( source == lowSource )
    {
      // Narrowing to int or long truncates toward zero, e.g. 3.7 under int type stores 3; a null
      // newValue throws here.
      if ( numberType == int.class )
      {
        lowValue = new Integer( newValue.intValue() );
      }
      else if ( numberType == float.class )
      {
        lowValue = new Float( newValue.floatValue() );
      }
      else if ( numberType == long.class )
      {
        lowValue = new Long( newValue.longValue() );
      }
      else if ( numberType == double.class )
      {
        lowValue = new Double( newValue.doubleValue() );
      }

      // Setting the low end fills a missing high limit from the last list value, giving
      // compareToRange, which needs both limits, its high one.
      if ( ( highLimit == null ) && ( valueList != null ) && ( valueList.size() > 0 ) )
      {
        highLimit = (Number)valueList.get( valueList.size() - 1 );
      }
    }
  }


  public void updateHighValue ( Object source,
                                Number newValue )
  {
    if ( source == highSource )
    {
      if ( numberType == int.class )
      {
        highValue = new Integer( newValue.intValue() );
      }
      else if ( numberType == float.class )
      {
        highValue = new Float( newValue.floatValue() );
      }
      else if ( numberType == long.class )
      {
        highValue = new Long( newValue.longValue() );
      }
      else if ( numberType == double.class )
      {
        highValue = new Double( newValue.doubleValue() );
      }

      // Mirrors updateLowValue: setting the high end fills a missing low limit from the first list
      // value.
      if ( ( lowLimit == null ) && ( valueList != null ) && ( valueList.size() > 0 ) )
      {
        lowLimit = (Number)valueList.get( 0 );
      }
    }
  }


  //----------------------------------------------------------------------------
  // range info methods
  //----------------------------------------------------------------------------

  // get lower bound
  public Object findLowerBound ()
  {
    Number bound = null;
    Number rtnval;

    // Compared as long, so fractions are cut first: lowValue 2.5 over lowLimit 2.0 compares 2 with
    // 2 and keeps the limit. lowValue is ignored while lowLimit is null.
    if ( ( lowValue != null ) &&
         ( lowLimit != null ) &&
         ( lowValue.longValue() > lowLimit.longValue() ) )
    {
      bound = lowValue;
    }
    else if ( lowLimit != null )
    {
      bound = lowLimit;
    }

    rtnval = bound;

    // Snaps the bound to the first list value at or above it, e.g. list [0, 5, 10] with bound 3
    // gives 5; if no value reaches the bound, the bound itself is returned.
    if ( ( valueList != null ) && ( valueList.size() > 0 ) )
    {
      if ( bound != null )
      {
        for ( int i = 0, z = valueList.size(); i < z; i++ )
        {
          if ( ((Number)valueList.get( i )).longValue() >= bound.longValue() )
          {
            rtnval = (Number)valueList.get( i );
            break;
          }
        }
      }
      else
      {
        rtnval = (Number)valueList.get( 0 );
      }
    }

    return( rtnval );
  }


  // get upper bound
  public Object findUpperBound ()
  {
    Number bound = null;
    Number rtnval;

    // Same long comparison as the low side: highValue 7 under highLimit 10 becomes the bound.
    if ( ( highValue != null ) &&
         ( highLimit != null ) &&
         ( highValue.longValue() < highLimit.longValue() ) )
    {
      bound = highValue;
    }
    else if ( highLimit != null )
    {
      bound = highLimit;
    }

    rtnval = bound;

    // Scans from the end for the last value at or below the bound; list [0, 5, 10] with bound 7
    // gives 5, and with no such value the bound is returned.
    if ( ( valueList != null ) && ( valueList.size() > 0 ) )
    {
      if ( bound != null )
      {
        for ( int i = valueList.size() - 1; i >= 0; i-- )
        {
          if ( ((Number)valueList.get( i )).longValue() <= bound.longValue() )
          {
            rtnval = (Number)valueList.get( i );
            break;
          }
        }
      }
      else
      {
        if ( ! wrapAround )
        {
          rtnval = (Number)valueList.get( 0 );
        }
        else
        {
          rtnval = (Number)valueList.get( valueList.size() - 1 );
        }
      }
    }

    return( rtnval );
  }


  //----------------------------------------------------------------------------
  // range compare methods
  //----------------------------------------------------------------------------

  public int compareToRange ( Number value )
  {
    // Returns -1 below, 0 inside with endpoints included, 1 above. With no list and a missing
    // limit nothing is tested, so 0 comes back for any value, even null.
    int retVal = 0;
    double doubleValue;
    float floatValue;
    long longValue;
    int intValue;

    try
    {
      if ( valueList != null )
      {
        // indexOf uses equals, so the boxed type must match: Long 5 is not found among Integer
        // values. A missing value gives 1 only with wrapAround and a value above the last element,
        // otherwise -1.
        if ( valueList.indexOf( value ) == -1 )
        {
          if ( ( wrapAround ) &&
               ( value.longValue() > ((Number)valueList.get( valueList.size() - 1 )).longValue() ) )
          {
            retVal = 1;   // greater than
          }
          else
          {
            retVal = -1;  // less than
          }
        }
      }

      // The numeric checks below overwrite the list result. It survives only when a limit is
      // missing.
      if ( ( lowLimit == null ) || ( highLimit == null ) )
      {
        // keep the list result
      }
      else if ( numberType == double.class )
      {
        // The four numeric branches run the same tests in the same order. With limits 0 and 100
        // and operating values 10 and 90: 5 gives -1, 95 gives 1, 10 and 90 give 0. An operating
        // value is tested only when it is narrower than its limit.
        doubleValue = value.doubleValue();

        if ( ( lowValue != null ) &&
             ( lowValue.doubleValue() > lowLimit.doubleValue() ) &&
             ( doubleValue - lowValue.doubleValue() < 0.0 ) )
        {
          retVal = -1;
        }
        else if ( doubleValue - lowLimit.doubleValue() < 0.0 )
        {
          retVal = -1;
        }
        else if ( ( highValue != null ) &&
                  ( highValue.doubleValue() < highLimit.doubleValue() ) &&
                  ( doubleValue - highValue.doubleValue() > 0.0 ) )
        {
          retVal = 1;
        }
        else if ( doubleValue - highLimit.doubleValue() > 0.0 )
        {
          retVal = 1;
        }
        else
        {
          retVal = 0;
        }
      }
      else if ( numberType == float.class )
      {
        // The value is converted by floatValue, so a double value loses precision before the
        // tests.
        floatValue = value.floatValue();

        if ( ( lowValue != null ) &&
             ( lowValue.floatValue() > lowLimit.floatValue() ) &&
             ( floatValue - lowValue.floatValue() < 0.0f ) )
        {
          retVal = -1;
        }
        else if ( floatValue - lowLimit.floatValue() < 0.0f )
        {
          retVal = -1;
        }
        else if ( ( highValue != null ) &&
                  ( highValue.floatValue() < highLimit.floatValue() ) &&
                  ( floatValue - highValue.floatValue() > 0.0f ) )
        {
          retVal = 1;
        }
        else if ( floatValue - highLimit.floatValue() > 0.0f )
        {
          retVal = 1;
        }
        else
        {
          retVal = 0;
        }
      }
      else if ( numberType == long.class )
      {
        longValue = value.longValue();

        if ( ( lowValue != null ) &&
             ( lowValue.longValue() > lowLimit.longValue() ) &&
             ( longValue - lowValue.longValue() < 0l ) )
        {
          retVal = -1;
        }
        else if ( longValue - lowLimit.longValue() < 0l )
        {
          retVal = -1;
        }
        else if ( ( highValue != null ) &&
                  ( highValue.longValue() < highLimit.longValue() ) &&
                  ( longValue - highValue.longValue() > 0l ) )
        {
          retVal = 1;
        }
        else if ( longValue - highLimit.longValue() > 0l )
        {
          retVal = 1;
        }
        else
        {
          retVal = 0;
        }
      }
      else if ( ( lowLimit != null ) && ( highLimit != null ) )
      {
        // int is the default type, so limits of any Number kind other than Double, Float or Long
        // land here, cut by intValue; e.g. value 100.9 with highLimit 100 compares as 100 and
        // counts as inside.
        intValue = value.intValue();

        if ( ( lowValue != null ) &&
             ( lowValue.intValue() > lowLimit.intValue() ) &&
             ( intValue - lowValue.intValue() < 0 ) )
        {
          retVal = -1;
        }
        else if ( intValue - lowLimit.intValue() < 0 )
        {
          retVal = -1;
        }
        else if ( ( highValue != null ) &&
                  ( highValue.intValue() < highLimit.intValue() ) &&
                  ( intValue - highValue.intValue() > 0 ) )
        {
          retVal = 1;
        }
        else if ( intValue - highLimit.intValue() > 0 )
        {
          retVal = 1;
        }
        else
        {
          retVal = 0;
        }
      }
    }
    catch ( Exception excp )
    {
      // Any exception is logged and reported as below range.
      LegacyErrorLogger.logError( excp );
      retVal = -1;
    }

    return( retVal );
  }
}
