/*
 * Adds nothing of its own, so the output is just the shared pipeline's cleaned expression for
 * letter-free input.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

/**
 * 计算器普通计算表达式
 */
public class PlainConverter extends LatexConverter {

    public PlainConverter(String latex) {
        super(latex);
    }

    @Override
    public String prepare() {
        return getLatex();
    }

    @Override
    public String formatResult() {
        return getLatex();
    }
}
