package com.ats.basico.model.pojo;

public class Fisica extends com.ats.basico.model.pojo.TipoPessoa {
}
