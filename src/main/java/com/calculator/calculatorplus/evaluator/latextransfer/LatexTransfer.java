/*
 * Contract for converters: convert rewrites the held LaTeX, and getLatex then returns the
 * calculator expression.
 */
package com.calculator.calculatorplus.evaluator.latextransfer;

/**
 * LaTeX公式与计算器表达式转换接口
 */
public interface LatexTransfer {

    /**
     * 执行LaTeX到计算器表达式的转换
     */
    void convert();

    String getLatex();

    /**
     * 准备计算器表达式
     */
    String prepare();

    /**
     * 格式成最终的计算器表达式
     */
    String formatResult();

}
