package com.ats.basico.model.pojo.auxiliar;

/**
 * Campo disponível para um modelo de impressão matricial (lido de modeloImpressaoMatricial.camposDisponiveis.json).
 */
public class CampoModelo {
}
