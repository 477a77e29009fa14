package com.fentebex.core.ordering;

import java.util.ArrayList;
import java.util.List;

public class OrderingFactory<T extends OrderedItem> {

    public static <T extends OrderedItem> OrderingFactory<T> getInstance() {
        return new OrderingFactory<T>();
    }

    public ReorderingProcessor<T> getReorderingProcessor() {
        return new ListReorderingProcessor<T>();
    }

    /**
     * Works on a list in tree order, sorted by order key within each level. The moved item keeps
     * its parent; its neighbours are the nearest items with the same parent around its new
     * position.
     */
    static class ListReorderingProcessor<T extends OrderedItem> implements ReorderingProcessor<T> {

        /**
         * Gap left between orders set here; a move between items closer than 2 renumbers.
         */
        static final long STEP = 1000;

        private List<OrderChangeListener<T>> orderChangeListeners = new ArrayList<OrderChangeListener<T>>();
        private List<PositionChangeListener<T>> positionChangeListeners = new ArrayList<PositionChangeListener<T>>();

        public void addOrderChangeListener(OrderChangeListener<T> listener) {
            orderChangeListeners.add(listener);
        }

        public void removeOrderChangeListener(OrderChangeListener<T> listener) {
            orderChangeListeners.remove(listener);
        }

        public void addPositionChangeListener(PositionChangeListener<T> listener) {
            positionChangeListeners.add(listener);
        }

        public void removePositionChangeListener(PositionChangeListener<T> listener) {
            positionChangeListeners.remove(listener);
        }

        /**
         * Moves the item at fromPosition so that it ends up at toPosition in items, and gives it an
         * order between its new neighbours. When they leave no room, the following items of its
         * level are pushed up as needed. Every item whose order changed is announced.
         */
        public void reorder(List<T> items, int fromPosition, int toPosition) {
            T item = items.remove(fromPosition);
            items.add(toPosition, item);

            List<T> level = new ArrayList<T>();
            for (T candidate : items) {
                if (candidate.getParent() == item.getParent()) {
                    level.add(candidate);
                }
            }
            int index = level.indexOf(item);
            T previous = index > 0 ? level.get(index - 1) : null;
            T next = index + 1 < level.size() ? level.get(index + 1) : null;

            if (previous == null) {
                if (next != null && item.getOrder() >= next.getOrder()) {
                    setOrder(item, next.getOrder() - STEP);
                }
            } else if (next != null && next.getOrder() - previous.getOrder() > 1) {
                if (item.getOrder() <= previous.getOrder() || item.getOrder() >= next.getOrder()) {
                    setOrder(item, previous.getOrder() + (next.getOrder() - previous.getOrder()) / 2);
                }
            } else {
                long order = previous.getOrder();
                for (T following : level.subList(index, level.size())) {
                    if (following.getOrder() <= order) {
                        setOrder(following, order + STEP);
                    }
                    order = following.getOrder();
                }
            }

            for (PositionChangeListener<T> listener : positionChangeListeners) {
                listener.positionChanged(new PositionChangedEvent<T>(item));
            }
        }

        private void setOrder(T item, long order) {
            item.setOrder(order);
            for (OrderChangeListener<T> listener : orderChangeListeners) {
                listener.orderChanged(new OrderChangeEvent<T>(item));
            }
        }
    }
}
