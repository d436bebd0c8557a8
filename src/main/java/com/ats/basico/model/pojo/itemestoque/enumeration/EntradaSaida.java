package com.ats.basico.model.pojo.itemestoque.enumeration;

public enum EntradaSaida {
}
