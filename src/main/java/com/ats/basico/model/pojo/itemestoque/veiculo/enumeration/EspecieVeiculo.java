package com.ats.basico.model.pojo.itemestoque.veiculo.enumeration;

public enum EspecieVeiculo {
}
