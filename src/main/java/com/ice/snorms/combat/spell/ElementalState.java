/*
 * Sub-states read by MaterialElementalEnemy; None hands control back to its ordinary AI.
 */
package com.ice.snorms.combat.spell;

public enum ElementalState
{
  RockMode,
  Teleport,
  MiniBossEnd,
  None;
}
