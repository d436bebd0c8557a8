package com.ats.basico.model.pojo.imposto;

public class ICMS {
}
