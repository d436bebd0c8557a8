package com.ats.caixa.dinamico;

public class MascaraContaCaixa {

}
