package health.mentalis.shared.util.servicelocator.binding.misc
