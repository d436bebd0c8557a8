package com.ats.basico.model.pojo.filtro;

public class RelatorioCadastrosPessoaFiltroIDFilter {
}
