package com.ats.basico.model.pojo.itemestoque.filtro;

public class PlanilhaContagemEstoqueFilter {
}
