package com.ats.basico.model.pojo.itemestoque.auxiliar;

public class RelatorioAlteracaoPrecoAux {
}
