// Stand-in for the Bukkit API: an item with its enchantments.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private final List<Enchantment> enchantments;

	public ItemStack(Enchantment... enchantments) {
		this.enchantments = List.of(enchantments);
	}

	public boolean containsEnchantment(Enchantment enchantment) {
		return enchantments.contains(enchantment);
	}
}
