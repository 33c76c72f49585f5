/*
 * Unchecked exception that records the expression being parsed and the character position where
 * parsing failed, both read back through getExpr and getIndex; an optional detail text is also
 * stored.
 */
package com.calculator.calculatorplus.evaluator.exceptions;

/**
 * 语法解析异常
 */
public class ParsingException extends RuntimeException {
    private String expression;
    private String detail;
    private int index;

    public ParsingException(String expression, int index) {
        this.expression = expression;
        this.index = index;
    }

    public ParsingException(String expression, int index, String detail) {
        this.expression = expression;
        this.index = index;
        this.detail = detail;
    }

    public int getIndex() {
        return index;
    }

    public String getExpr() {
        return expression;
    }
}
