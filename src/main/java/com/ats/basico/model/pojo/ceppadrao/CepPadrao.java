package com.ats.basico.model.pojo.ceppadrao;

public class CepPadrao {
}
