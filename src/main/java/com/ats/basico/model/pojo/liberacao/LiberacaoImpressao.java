package com.ats.basico.model.pojo.liberacao;

public class LiberacaoImpressao {
}
