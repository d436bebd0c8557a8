package com.ats.basico.model.bo;

public interface CepBO {
}
