package com.ats.basico.model.util;

public class ListaServicoUtil {
}
