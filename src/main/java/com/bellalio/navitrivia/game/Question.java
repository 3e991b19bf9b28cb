package com.bellalio.navitrivia.game;

import java.util.List;

/** Una pregunta: texto, opciones y el índice de la correcta. */
public record Question(String texto, List<String> opciones, int correcta) {}
