package com.ats.basico.model.pojo;

public class Banco {
}
