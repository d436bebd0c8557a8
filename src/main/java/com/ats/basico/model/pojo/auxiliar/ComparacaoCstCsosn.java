package com.ats.basico.model.pojo.auxiliar;

public class ComparacaoCstCsosn {
}
