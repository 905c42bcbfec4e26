/*
 * Holds one modifier row as four mutable fields with plain getters and setters. The id is a boxed
 * Integer that stays null until set, and no field is checked here.
 */
package bao.builder.dao.rdo;

public class ModifierRdo {
	private Integer id;
	private String name;
	private String description;
	private String className;

	public Integer getId() {
		return id;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(final String className) {
		this.className = className;
	}
}
