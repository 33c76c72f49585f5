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
     * Everything after the last "d " is the variable, so "x^2 d x" gives x^2 and x; without it the
     * variable is empty. This runs before spaces are removed, and the match depends on those spaces.
     */
    @Override
    public String prepare() {
        String operator = "\\int ";
        String latex = getLatex();
        String var = "d ";
        latex = latex.replace(operator, "");
        int index = latex.lastIndexOf(var);
        variable = index == -1 ? "" : latex.substring(index + var.length()).trim();
        setLatex(index == -1 ? latex : latex.substring(0, index));
        return getLatex();
    }

    @Override
    public String formatResult() {
        String latex = getLatex();
        setLatex(String.format(MathFeature.Integrate.string(), latex, variable));
        return getLatex();
    }

}
