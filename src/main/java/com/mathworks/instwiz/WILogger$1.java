package com.mathworks.instwiz;

/*
 * Compiler-generated access helper for WizardLogFormatter.
 */
class WILogger$1 {
}
