package com.calculator.calculatorplus.evaluator.latextransfer;

/**
 * 高级功能
 */
public enum MathFeature {
    //表达式 方程组
    Solve("solve({%s},{%s})"),
    //数值 数值结果
    N("N(%s)"),
    //表达式 积分变量   数值积分
    NIntegrate("nintegrate(%s,{%s})"),
    //表达式 积分变量
    Integrate("integrate(%s, %s)"),
    //表达式
    Expand("expand(%s)"),
    //矩阵行
    Determinant("det({%s})"),;

    private String template;

    private MathFeature(String template) {
        this.template = template;
    }

    /**
     * Templates are String.format patterns, so callers must pass one argument per %s, in order.
     */
    public String string() {
        return template;
    }
}
