/*
 * Parser of structured text, the language of text tasks: statements (assignments, calls, IF, CASE, FOR, WHILE,
 * REPEAT, EXIT, CONTINUE, RETURN), expressions and tag references. The rules carry the names that
 * ParseTreeListenerBase, ProgramNodeVisitor and ParseTreeVisitorBase give them (FragmentContext is the label of the
 * one alternative of portion, as "fragment" is an ANTLR keyword). The tokens come from ProgramGrammarLexer.
 */
parser grammar ProgramGrammarParser;

options {
    tokenVocab = ProgramGrammarLexer;
}

// ---- Statements

// A whole text: its statements, then the end of the text.
program     : body EOF ;

// A list of statements: the program's, and those of each branch and loop.
body        : line* ;

// One statement of a list. A simple statement ends in ';', which may be left out after END_IF, END_CASE, END_FOR,
// END_WHILE and END_REPEAT. A lone ';' is an empty statement.
line        : statement ';'
            | block ';'?
            | ';'
            ;

// A simple statement.
statement   : assignment
            | command
            | action
            | directive
            ;

// target := value
assignment  : target ':=' expression ;

// The reference that an assignment, a FOR loop or an output parameter writes.
target      : reference ;

// A call statement: a function, a function block instance or an instruction, with its parameters.
command     : head '(' tuple? ')' ;

// What a call statement calls.
head        : reference ;

// EXIT leaves the innermost loop, CONTINUE starts its next pass.
action      : EXIT | CONTINUE ;

// RETURN ends the program.
directive   : RETURN ;

// A structured statement.
block       : choice
            | option
            | sequence
            | phase
            | stage
            ;

// IF c1 THEN ... ELSIF c2 THEN ... ELSE ... END_IF
choice      : IF clause phrase* tail? END_IF ;
clause      : condition THEN body ;
phrase      : ELSIF clause ;
tail        : ELSE body ;

// A boolean expression that IF, ELSIF, WHILE and UNTIL test.
condition   : expression ;

// CASE selector OF 1, 3..5: ... ELSE ... END_CASE
option      : CASE chunk OF entry+ tail? END_CASE ;
// The value a CASE statement selects by.
chunk       : expression ;
// One branch of a CASE statement: its labels and its statements.
entry       : series ':' body ;
series      : element ( ',' element )* ;
// A label: one value or a range of values.
element     : value | node ;
node        : value '..' value ;
value       : operator? INTEGER ;

// FOR i := 1 TO 10 BY 2 DO ... END_FOR
sequence    : FOR header DO body END_FOR ;
header      : declaration TO marker step? ;
// The control variable and its first value.
declaration : target ':=' expression ;
// The last value of the control variable.
marker      : expression ;
step        : BY expression ;

// WHILE c DO ... END_WHILE
phase       : WHILE condition DO body END_WHILE ;

// REPEAT ... UNTIL c END_REPEAT
stage       : REPEAT body UNTIL condition END_REPEAT ;

// ---- Calls

// The parameters of a call, by position or by name: f(a, b), Timer1(IN := x, PT := T#5s, Q => done).
tuple       : item ( ',' item )* ;
item        : pair | argument ;
// A named parameter: an input given a value, or an output written to a target.
pair        : parameter ':=' argument
            | parameter '=>' target
            ;
argument    : expression ;
parameter   : ID ;

// A function called in an expression; AND, OR and XOR can be called as functions too.
operation   : word '(' tuple? ')' ;
word        : ID | keyword ;
keyword     : OR | XOR | AND ;

// ---- Expressions, lowest precedence first

expression  : chain ( OR chain )* ;
chain       : segment ( XOR segment )* ;
segment     : section ( ( AND | '&' ) section )* ;
section     : part ( ( '=' | '<>' ) part )* ;
part        : piece ( symbol piece )* ;
symbol      : '<' | '>' | '<=' | '>=' ;
piece       : term ( operator term )* ;
operator    : '+' | '-' ;
term        : factor ( ( '*' | '/' | MOD ) factor )* ;
factor      : prefix factor | unit ;
prefix      : operator | NOT ;
unit        : operand ( '**' operand )* ;
operand     : literal | operation | reference | group ;
group       : '(' expression ')' ;
literal     : atom | TIME | STRING | TRUE | FALSE ;
atom        : INTEGER | REAL ;

// ---- Tag references: Valve, Valve[3].Open, Recipe.Steps[i, 2], Status:4

reference   : tag path? ;
// The tag a reference starts with.
tag         : ID ;
path        : suffix+ ;
suffix      : '[' slot ']'
            | record
            | portion
            ;
// The indices of an array element.
slot        : expression ( ',' expression )* ;
// A member of a structure, or a bit of a word: Motor.Speed, Flags.3.
record      : '.' field ;
field       : name | INTEGER ;
name        : ID ;
// The part of a tag after ':', such as a bit of a word: Status:4.
portion     : ':' leaf # Fragment ;
leaf        : INTEGER | name ;
