/*
 * Lexer of structured text, the language of text tasks. Keywords are matched in any case.
 *
 * The token types are fixed by imports/ProgramTokens.tokens, not by the order of the rules, because the editor
 * classes name them by number: StructuredTokenMaker colours 16-35 and 37 as keywords, 40-50 as operators and 164 as
 * an identifier, KeywordFoldParser folds IF (16) to END_IF (19), FOR (21) to END_FOR (23), WHILE (24) to END_WHILE
 * (27), REPEAT (28) to END_REPEAT (30) and CASE (34) to END_CASE (37), and '(' (1), ',' (7) and ':=' (8) around a
 * name mark a called function or a named parameter.
 * Whitespace and comments go to channel 1 (HIDDEN), the channel that ProgramLexer's helpers skip. A block comment
 * that ends on a later line is one BLOCK_COMMENT token in a whole text; lexed a line at a time, as the editor does,
 * its first line is a COMMENT_START token and the editor itself finds the closing '*)' (COMMENT_END); 174 and 175
 * are the editor's own types for the later lines of such a comment. Numbers the file leaves out are not used.
 */
lexer grammar ProgramGrammarLexer;

options {
    caseInsensitive = true;
    tokenVocab = ProgramTokens;
}

BLOCK_COMMENT : '(*' .*? '*)' -> channel(HIDDEN) ;
COMMENT_START : '(*' ( ~[*\r\n] | '*'+ ~[*)\r\n] )* '*'* -> channel(HIDDEN) ;
COMMENT_END   : '*)' ;
LINE_COMMENT  : '//' ~[\r\n]* -> channel(HIDDEN) ;

LPAREN    : '(' ;
RPAREN    : ')' ;
LBRACKET  : '[' ;
RBRACKET  : ']' ;
SEMI      : ';' ;
ASSIGN    : ':=' ;
COLON     : ':' ;
COMMA     : ',' ;
OUTPUT    : '=>' ;

OR        : 'OR' ;
XOR       : 'XOR' ;
AMPERSAND : '&' ;
AND       : 'AND' ;
NOT       : 'NOT' ;
MOD       : 'MOD' ;

IF         : 'IF' ;
ELSIF      : 'ELSIF' ;
THEN       : 'THEN' ;
END_IF     : 'END_IF' ;
ELSE       : 'ELSE' ;
FOR        : 'FOR' ;
DO         : 'DO' ;
END_FOR    : 'END_FOR' ;
WHILE      : 'WHILE' ;
TO         : 'TO' ;
BY         : 'BY' ;
END_WHILE  : 'END_WHILE' ;
REPEAT     : 'REPEAT' ;
UNTIL      : 'UNTIL' ;
END_REPEAT : 'END_REPEAT' ;
EXIT       : 'EXIT' ;
CONTINUE   : 'CONTINUE' ;
RETURN     : 'RETURN' ;
CASE       : 'CASE' ;
OF         : 'OF' ;
END_CASE   : 'END_CASE' ;
TRUE       : 'TRUE' ;
FALSE      : 'FALSE' ;

RANGE  : '..' ;
DOT    : '.' ;
EQ     : '=' ;
NE     : '<>' ;
LE     : '<=' ;
GE     : '>=' ;
LT     : '<' ;
GT     : '>' ;
PLUS   : '+' ;
MINUS  : '-' ;
POWER  : '**' ;
STAR   : '*' ;
SLASH  : '/' ;

// Durations such as T#5s, TIME#1h30m or t#-250ms.
TIME    : ( 'T' | 'TIME' ) '#' '-'? ( DIGITS ( '.' DIGITS )? ( 'D' | 'H' | 'M' | 'S' | 'MS' | 'US' | 'NS' ) '_'? )+ ;
REAL    : DIGITS '.' DIGITS EXPONENT? | DIGITS EXPONENT ;
// 42, 1_000, 0x1F, 0b1010, and with a base as in 16#1F, 8#17, 2#1010.
INTEGER : DIGITS | ( '0X' | DIGITS '#' ) HEX_DIGIT ( '_'? HEX_DIGIT )* | '0B' [01] ( '_'? [01] )* ;
// Single quotes for STRING, double quotes for WSTRING; '$' escapes the next character ($', $$, $N, $T, $0D...).
STRING  : '\'' ( '$' . | ~['$\r\n] )* '\'' | '"' ( '$' . | ~["$\r\n] )* '"' ;

ID : [A-Z_] [A-Z0-9_]* ;

WS      : [ \t\f]+ -> channel(HIDDEN) ;
NEWLINE : ( '\r'? '\n' | '\r' ) -> channel(HIDDEN) ;

fragment DIGITS    : [0-9] ( '_'? [0-9] )* ;
fragment HEX_DIGIT : [0-9A-F] ;
fragment EXPONENT  : 'E' [+-]? DIGITS ;
