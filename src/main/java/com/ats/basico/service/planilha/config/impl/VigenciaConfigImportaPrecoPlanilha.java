package com.ats.basico.service.planilha.config.impl;

public class VigenciaConfigImportaPrecoPlanilha {
}
