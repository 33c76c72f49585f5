package com.calculator.calculatorplus.evaluator.latextransfer;

/**
 * 不定积分
 * LaTeX \int ('a + b')^2 d x
 * 计算器 integrate(('a+b')^2, x)
 */
public class IntegralConverter extends LatexConverter {
    private String variable;

    public IntegralConverter(String latex) {
        super(latex);
    }

    /**
     * Everything after the first "d " is the variable, so "x^2 d x" gives x^2 and x. This runs
     * before spaces are removed, and the match depends on those spaces.
     */
    @Override
    public String prepare() {
        String operator = "\\int ";
        String latex = getLatex();
        String var = "d ";
        latex = latex.replace(operator, "");
        int index = latex.indexOf(var);
        variable = latex.substring(index + var.length()).trim();
        setLatex(latex.substring(0, index));
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        setLatex(String.format(MathFeature.Integrate.string(), latex, variable));
        return getLatex();
    }

}
