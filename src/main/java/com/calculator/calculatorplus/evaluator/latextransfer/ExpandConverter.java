/*
 * Wraps the cleaned expression in the expand template, so ('a + b')^2 becomes expand(('a+b')^2)
 * once spaces are removed.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

/**
 * 多项式展开
 * LaTeX ('a + b')^2
 * 计算器 expand(('a+b')^2)
 */
public class ExpandConverter extends LatexConverter {

    public ExpandConverter(String latex) {
        super(latex);
    }

    @Override
    public String prepare() {
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        setLatex(String.format(MathFeature.Expand.string(), latex));
        return getLatex();
    }

}
