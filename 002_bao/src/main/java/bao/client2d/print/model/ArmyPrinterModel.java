/*
 * Holds the army being printed, the pages built for it and a page index over that list. Observers
 * are notified when a page is added and when nextPage, previousPage, firstPage or lastPage change
 * the index; setPageIndex changes it silently.
 */
package bao.client2d.print.model;

import bao.client2d.print.textmodule.Page;
import bao.game.boc.model.battle.Army;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ArmyPrinterModel extends Observable {

	private Army army;
	private List<Page> pages;
	/**
	 * The page last passed to addPage, independent of pageIndex.
	 */
	private Page page;
	private int pageIndex;
	private int x;
	private int y;

	public ArmyPrinterModel(Army army) {
		super();
		pages = new ArrayList<Page>();
		this.army = army;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void nextPage() {
		// Stays on the last page: with three pages, index 2 does not advance and no event fires.
		if (pageIndex + 1 < pages.size()) {
			pageIndex = pageIndex + 1;
			fireEvent();
		}
	}

	public void previousPage() {
		if (pageIndex - 1 >= 0) {
			pageIndex = pageIndex - 1;
			fireEvent();
		}
	}

	public void lastPage() {
		// With no pages this sets the index to -1.
		pageIndex = pages.size() - 1;
		fireEvent();
	}

	public void firstPage() {
		pageIndex = 0;
		fireEvent();
	}

	private void fireEvent() {
		// notifyObservers only delivers after setChanged, so both calls are needed.
		setChanged();
		notifyObservers();
	}

	public int getNumberOfPages() {
		return pages.size();
	}

	public boolean hasNextPage() {
		if (pageIndex + 1 < pages.size()) {
			return true;
		}
		return false;
	}

	public boolean hasPreviousPage() {
		if (pageIndex > 0) {
			return true;
		}
		return false;
	}

	public void addPage(Page page) {
		pages.add(page);
		this.page = page;
		fireEvent();
	}

	public Army getArmy() {
		return army;
	}

	public Page getPage() {
		return page;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Page getPage(int pageNumber) {
		return pages.get(pageNumber);
	}

}
