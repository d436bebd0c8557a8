/*
 * Contract that turns one token string into a SenhaSistema.
 */
package com.ats.senha.service;

import com.ats.senha.pojo.auxiliar.SenhaSistema;

public interface SenhaSistemaParser {
    SenhaSistema parse(String token);
}
