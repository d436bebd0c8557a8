package com.ats.ecf.service;

import com.ats.ecf.model.pojo.auxiliar.ECFMarcaImpressora;

import java.util.List;

/**
 * Declares one query returning the list of printer brands.
 */
public interface MarcaImpressoraECFService {
    public List<ECFMarcaImpressora> listaMarcas();
}
