package com.ats.basico.model.pojo;

public class Colaborador extends com.ats.basico.model.pojo.Pessoa {
}
