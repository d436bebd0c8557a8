package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

/**
 * Parte de produto impressa numa etiqueta.
 */
public class EtiquetaParteProduto {
}
