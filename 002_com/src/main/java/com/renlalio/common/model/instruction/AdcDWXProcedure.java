/*
 * Turns a PLCProcedure into a serializable record of a database procedure: its name, table,
 * command type, confirmation tag, field and where mappings, and an SQL text built from them. The
 * constructor copies the procedure's values and resolves the confirmation tag. It then wraps the
 * raw mappings as AdcDWXMapping objects and builds the SQL last, because the builders read only
 * the wrapped vectors. Each SQL helper takes the text built so far and returns it extended, so a
 * statement is a chain of these calls. getASCIILength looks up a mapping by system ID, and copy
 * duplicates every field into another instance.
 */
package com.renlalio.common.model.instruction;

import com.renlalio.common.model.tag.AdcAbstractTag;
import com.bizwaredirect.BWDMapping;
import com.bizwaredirect.BWDWhereMapping;
import com.bizwaredirect.PLCProcedure;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.bind.annotation.XmlElement;

import unnamed.TagUtils;

public class AdcDWXProcedure implements Serializable{

    private String procedureName;

    private String procedureComboName;

    private String sqlStatement;

    private String tableName;

    /**
     * Holds the procedure's confirmation tag name when it resolves to a tag, otherwise the label
     * "Not Defined".
     */
    private String confirmationTagName;

    private AdcDataOperand confirmationTag;

    private int procedureID;

    private int commandType;

    /**
     * Transient, so Java serialization leaves this and whereMappings null in a deserialized
     * object; only the adc vectors carry mapping data across.
     */
    private transient Vector<BWDMapping> mappings;

    private transient Vector<BWDWhereMapping> whereMappings;

    /**
     * Wrapped form of mappings that the SQL builders and the getters use; only rebuildAdcMappings
     * refills it from the raw vectors, and only the PLCProcedure constructor calls that.
     */
    private Vector<AdcDWXMapping> adcMappings;

    private Vector<AdcDWXMapping> adcWhereMappings;



    /**
     * Leaves every field null or zero; clone relies on it and then fills the fields through copy.
     */
    public AdcDWXProcedure()
    {

    }


    public AdcDWXProcedure(PLCProcedure aProcedure)
    {
        // An empty name falls back to the id, so id 7 with no name gives "[Procedure 7]" and a
        // combo name of "7: [Procedure 7]".
        if (!aProcedure.myName.isEmpty())
            procedureName = aProcedure.myName;
        else
            procedureName = "[Procedure " + aProcedure.id + "]";

        procedureComboName = Integer.toString(aProcedure.id) + ": " + procedureName;

        tableName = aProcedure.myTableName;
        procedureID = aProcedure.id ;
        commandType = aProcedure.commandType;

        // Only the first element of the array returned by resolveTag is used, cast to
        // AdcAbstractTag.
        AdcAbstractTag confTag = (AdcAbstractTag)
                TagUtils.resolveTag(aProcedure.ConfirmationTag, true)[0];

        if (confTag != null) {
            confirmationTag = new AdcDataOperand(confTag);
            confirmationTagName = aProcedure.ConfirmationTag;
        }
        else {
            confirmationTag = null;
            confirmationTagName = "Not Defined";
        }

        // addAll copies the array's element references into a new Vector, so later changes to this
        // vector do not touch the procedure's array.
        mappings = new Vector<BWDMapping>();
        mappings.addAll(Arrays.asList(aProcedure.myMappings));

        whereMappings = new Vector<BWDWhereMapping>();
        whereMappings.addAll(Arrays.asList(aProcedure.myWhereMappings));

        // Must run before buildSQLStatement, which reads adcMappings and adcWhereMappings rather
        // than the raw vectors.
        rebuildAdcMappings();

        sqlStatement = buildSQLStatement();
    }


    /**
     * Creates the two wrapped vectors on first use, empties them, then wraps each raw mapping in
     * order. mappings and whereMappings must be non-null here.
     */
    private void rebuildAdcMappings()
    {
        if (adcMappings == null)
            adcMappings = new Vector<AdcDWXMapping>();

        if (adcWhereMappings == null)
            adcWhereMappings = new Vector<AdcDWXMapping>();

        adcMappings.clear();
        adcWhereMappings.clear();

        if (adcMappings != null) {
            for (BWDMapping m: mappings) {
                AdcDWXMapping am = new AdcDWXMapping(m);
                adcMappings.add(am);
            }
        }

        if (adcWhereMappings != null) {
            for (BWDWhereMapping m: whereMappings) {
                AdcDWXMapping am = new AdcDWXMapping(m);
                adcWhereMappings.add(am);
            }
        }
    }


    /**
     * A command type outside 1 to 4 matches no case and yields an empty statement.
     */
    private String buildSQLStatement()
    {
        String statement = "";

        //create an sql statement based on the command type of the Procedure
        //(1 = insert, 2 = update, 3 = delete, 4 = select)
        switch (commandType) {
            case 1:
                statement = this.buildInsertStatement();
                break;

            case 2:
                statement = this.buildUpdateStatement();
                break;

            case 3:
                statement = this.buildDeleteStatement();
                break;

            case 4:
                statement = this.buildSelectStatement();
                break;
        }

        return statement;
    }



    /**
     * True only for insert and update, the types whose statements list field values.
     */
    public boolean needsMappingAdded()
    {
        boolean showList = false;

        if (commandType == 1 || commandType == 2)
            showList = true;

        return showList;
    }



    /**
     * True for update, delete and select, the types whose statements end in a WHERE clause.
     */
    public boolean needsWhereMappingAdded()
    {
        boolean showList = false;

        if (commandType == 3
                || commandType == 4
                || commandType == 2)
            showList = true;

        return showList;
    }



    /**
     * Appends the table name and a space, or "<table_unknown> " when the name is null or empty.
     */
    private String appendTableName(String sb)
    {
        String statement = "" + sb;
        //check the incoming string

        if (tableName != null && tableName.length() > 0)
            statement += tableName + " ";
        else
            statement += "<table_unknown> ";

        return statement;
    }


    /**
     * Produces a parenthesised, comma-separated alias list with a trailing space; aliases A and B
     * give "(A, B) ", and no mappings give "(<no_mappings>) ".
     */
    private String appendFieldAliases(String sb)
    {
        String statement = sb + "(";

        int size = adcMappings.size();

        if (size > 0) {
            int index = 0;
            for (AdcDWXMapping m: adcMappings) {
                statement += m.getFieldAlias();
                if (index < (size-1))
                    statement += ", ";
                ++index;
            }
        }
        else {
            statement += "<no_mappings>";
        }

        statement += ") ";

        return statement;
    }


    public int getNumberMappingEntries()
    {
        return adcMappings.size();
    }

    public int getNumberWhereEntries()
    {
        return adcWhereMappings.size();
    }


    /**
     * Same shape as appendFieldAliases but lists tag names, giving for example "(X, Y) ".
     */
    private String appendTagNames(String sb)
    {
        String statement = sb + "(";

        int size = adcMappings.size();

        if (size > 0) {
            int index = 0;
            for (AdcDWXMapping m: adcMappings) {
                statement += m.getTagName();
                if (index < (size-1))
                    statement += ", ";
                ++index;
            }
        }
        else {
            statement += "<no_mappings>";
        }

        statement += ") ";

        return statement;
    }


    /**
     * Each where mapping becomes "(alias op tag)". The joining word comes from the earlier entry's
     * logical operator, so the last entry's operator is never read. Two entries ID >= T1 with
     * logical 2, then NAME = T2, give "WHERE (ID >= T1) OR (NAME = T2)". A logical code other than
     * 1 or 2 leaves only a space between conditions.
     */
    private String appendWhereClause(String sb)
    {
        String statement = sb + "WHERE ";

        int size = adcWhereMappings.size();

        if (size > 0) {
            int index = 0;
            for (AdcDWXMapping a: adcWhereMappings) {
                statement += '(' + a.getFieldAlias();
                statement += ' ' + toOperatorSymbol(a.getCompareOperator()) + ' ';
                statement += a.getTagName() + ')';
                if (index < (size - 1)) {
                    statement += " ";
                    switch (a.getLogicalOperator()) {
                        case 1:
                            statement += "AND ";
                            break;
                        case 2:
                            statement += "OR ";
                            break;
                    }
                }
                ++index;
            }
        }
        else {
            statement += "<no_mappings>";
        }

        return statement;
    }


    private String buildInsertStatement()
    {
        String statement = appendTableName("INSERT INTO ");
        statement =  appendFieldAliases(statement);
        // Table T, aliases A and B, tags X and Y give "INSERT INTO T (A, B) VALUES (X, Y) ", which
        // has no closing semicolon.
        return appendTagNames(statement + "VALUES ");
    }


    private String buildDeleteStatement()
    {
        String statement = appendTableName("DELETE FROM ");
        // Table T with one where mapping K = X gives "DELETE FROM T WHERE (K = X);".
        return appendWhereClause(statement) + ";";
    }


    private String buildUpdateStatement()
    {
        String statement = appendTableName("UPDATE ");
        // The alias list's trailing space plus the added one give two spaces: "UPDATE T SET (A)
        // WHERE (K = X);".
        statement = appendFieldAliases(statement + "SET ");
        statement = appendWhereClause(statement + " ");
        return statement + ";";
    }


    private String buildSelectStatement()
    {
        // With alias A and table T this gives "SELECT (A)  FROM T WHERE (K = X);", since " FROM "
        // follows the alias list's own trailing space.
        String statement = appendFieldAliases("SELECT ");
        statement = appendTableName(statement + " FROM ");
        statement = appendWhereClause(statement);
        return statement + ";";
    }


    private String toOperatorSymbol(int operator)
    {
        String statement = "=";

        //compare operator codes 1-5; any other code means equality
        switch (operator) {
            case 1:
                statement = ">";
                break;

            case 2:
                statement = ">=";
                break;

            case 3:
                statement = "<";
                break;

            case 4:
                statement = "<=";
                break;

            case 5:
                statement = "<>";
                break;
        }

        return statement;
    }


    /**
     * Returns 0 when no mapping matches. pFieldAliasName must not be null, since split is called
     * on it.
     */
    public int getASCIILength(String pFieldAliasName)
    {
        int resultLen = 0;


        // Commas are removed only when split yields more than one piece: "A,B" becomes "AB".
        // Because split drops trailing empty strings, "AB," yields one piece and is left
        // unchanged.
        String[] substrings = pFieldAliasName.split(",");

        if (substrings.length > 1)
        {
            String joinedName = "";

            for(int k=0; k < substrings.length; k++)
            {
                joinedName=joinedName+substrings[k];
            }

            pFieldAliasName = joinedName;
        }

        //check the field mappings for a match and return the length
        boolean notFound = true;

        // This local shadows the mappings field; field mappings are searched first and where
        // mappings only when none matched, and the first system ID match wins.
        Vector<AdcDWXMapping> mappings = this.getAdcMappings();

        if (mappings != null)
        {
            for (AdcDWXMapping m: mappings) {
                if (pFieldAliasName.equals(m.getSystemID())) {
                    notFound = false;
                    resultLen = m.getASCIILength();
                    break;
                }
            }
        }

        if (notFound) {
            mappings = this.getAdcWhereMappings();

            if (mappings != null)
            {
                for (AdcDWXMapping m: mappings) {
                    if (pFieldAliasName.equals(m.getSystemID())) {
                        notFound = false;
                        resultLen = m.getASCIILength();
                        break;
                    }
                }
            }
        }

        return resultLen;
    }



    @XmlElement
    public String getProcedureName() {
        return procedureName;
    }



    public String getTableName() {
        return tableName;
    }


    @XmlElement
    public String getProcedureComboName() {
        return procedureComboName;
    }

    @XmlElement
    public String getSQLStatement() {
        return sqlStatement;
    }


    @XmlElement
    public int getProcedureID() {
        return procedureID;
    }

    @XmlElement
    public int getCommandType() {
        return commandType;
    }


    @XmlElement
    public AdcDataOperand getConfirmationTag() {
        return confirmationTag;
    }

    @XmlElement
    public String getConfirmationTagname() {
        return confirmationTagName;
    }


    @XmlElement
    public Vector<AdcDWXMapping> getAdcMappings() {
        return adcMappings;
    }


    @XmlElement
    public Vector<AdcDWXMapping> getAdcWhereMappings() {
        return adcWhereMappings;
    }





    /**
     * Returns the field itself, which is null on objects made by the no-argument constructor or by
     * deserialization.
     */
    public Vector<BWDMapping> getMappings()
    {
        return mappings;
    }



    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public void setTableName(String str) {
        this.tableName = str;
    }

    public void setProcedureComboName(String procedureComboName) {
        this.procedureComboName = procedureComboName;
    }


    public void setProcedureID(int procedureID) {
        this.procedureID = procedureID;
    }


    public void setConfirmationTag(AdcDataOperand operand)
    {
        this.confirmationTag = operand;
    }

    public void setConfirmationTagname(String str)
    {
        this.confirmationTagName = str;
    }


    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }


    /**
     * None of the setters rebuild sqlStatement, so after changing the table, command type or
     * mappings the stored SQL stays as the constructor built it unless it is set here.
     */
    public void setSQLStatement(String sqlStatement) {
        this.sqlStatement = sqlStatement;
    }


    public void setAdcMappings(Vector<AdcDWXMapping> adcMappings) {
        this.adcMappings = adcMappings;
    }


    public void setAdcWhereMappings(Vector<AdcDWXMapping> adcWhereMappings) {
        this.adcWhereMappings = adcWhereMappings;
    }



    @Override
    public Object clone() {
        return copy(new AdcDWXProcedure());
    }




    /**
     * An argument that is not an AdcDWXProcedure is returned untouched. Strings are copied into
     * new String objects, and the confirmation tag goes through AdcDataOperand.clone.
     */
    public Object copy(Object o)
    {
        if (o instanceof AdcDWXProcedure) {
            AdcDWXProcedure op = (AdcDWXProcedure) o;
            op.commandType = commandType;

            op.procedureID = procedureID;
            op.tableName = (tableName != null ? new String(tableName) : null);
            op.procedureComboName = (procedureComboName != null ? new String(procedureComboName) : null);
            op.procedureName = (procedureName != null ? new String(procedureName) : null);
            op.sqlStatement = (sqlStatement != null ? new String(sqlStatement) : null);
            op.confirmationTagName = (confirmationTagName != null ? new String(confirmationTagName) : null);
            op.confirmationTag = (AdcDataOperand)(confirmationTag != null ? confirmationTag.clone() : null);


            // Vector.clone is shallow: the copy gets new vectors holding the same mapping objects,
            // so editing one mapping shows in both procedures. A null vector becomes an empty one.
            op.adcMappings =  (adcMappings != null ? (Vector<AdcDWXMapping>)adcMappings.clone() : new Vector<AdcDWXMapping>(0));
            op.adcWhereMappings =  (adcWhereMappings != null ? (Vector<AdcDWXMapping>)adcWhereMappings.clone() : new Vector<AdcDWXMapping>(0));

            op.mappings = (mappings != null ? (Vector<BWDMapping>)mappings.clone() : new Vector<BWDMapping>(0));
            op.whereMappings = (whereMappings != null ? (Vector<BWDWhereMapping>)whereMappings.clone() : new Vector<BWDWhereMapping>(0));
        }

        return o;
    }
}
