package com.ats.basico.model.pojo.liberacao;

/**
 * Liberação de uma impressão.
 */
public class LiberacaoImpressao {
}
