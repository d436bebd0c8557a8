package com.ats.venda.model.pojo.auxiliar;

public class DadoFaturamentoProdutoFilial {

}
