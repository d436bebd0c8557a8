package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

public class EtiquetaParteProduto {
}
